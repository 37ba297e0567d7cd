/*
 * Deletes everything inside the app's external cache folder, including subfolders.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cached files on external storage (its external cache folder).
 */
public class CacheCleaner {

    public static void clear(Context context) {
        // getExternalCacheDir returns null when external storage is not available; nothing is
        // deleted then.
        File dir = context.getExternalCacheDir();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // CacheSizeUtil.delete removes the contents of a subfolder before the subfolder
                // itself.
                CacheSizeUtil.delete(child);
            }
        }
    }
}
