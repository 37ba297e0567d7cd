/*
 * Deletes the files in the compress folder under AppPaths.ROOT_DIR.
 */
package com.example.electronic.xixin.uitl;

import com.example.electronic.sealsignbao.config.AppPaths;

import java.io.File;

/**
 * Removes what the photo contract left behind: the compressed pictures.
 */
public class AppCleanUtil {

    public static void clear() {
        // listFiles returns null when the folder does not exist, so there is nothing to do.
        File[] files = new File(AppPaths.ROOT_DIR + AppPaths.COMPRESS_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are removed; File.delete does not remove folders that still
                // have content, and its result is ignored.
                file.delete();
            }
        }
    }
}
