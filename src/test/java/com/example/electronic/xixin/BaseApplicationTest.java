/*
 * Checks that the running Robolectric application is the instance BaseApplication.getInstance
 * returns. It also checks that start-up created the sign, export, cache and image folders under
 * AppPaths.rootPath.
 */
package com.example.electronic.xixin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.electronic.sealsignbao.common.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startUpCreatesTheFoldersAndIsTheInstance() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        for (String folder : new String[]{AppPaths.signFolder, AppPaths.exportFolder, AppPaths.cacheFolder, AppPaths.imageFolder}) {
            // The folder name is the assertion message, so a failure names the missing directory.
            assertTrue(folder, new File(AppPaths.rootPath + folder).isDirectory());
        }
    }
}
