/*
 * Defines the external-storage root and four folder names. Reading rootPath, which is not a
 * compile-time constant, loads the class and runs the static block. The folder names are
 * constants, so reading them alone does not create the root.
 */
package com.example.electronic.sealsignbao.common;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage: rootPath + folder + "/". rootPath itself is created here,
 * so that the Application only has to create the four folders in it.
 */
public class AppPaths {
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xixin/";
    public static final String signFolder = "sign";
    public static final String exportFolder = "export";
    public static final String cacheFolder = "cache";
    public static final String imageFolder = "image";

    static {
        // mkdirs also creates missing parents; it returns false without throwing when the folder
        // exists or cannot be made.
        new File(rootPath).mkdirs();
    }
}
