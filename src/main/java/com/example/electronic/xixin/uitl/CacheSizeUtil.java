/*
 * Measures a folder tree and formats the total with binary units, and empties the internal cache
 * folder. Both the size and the delete walk the tree recursively through sizeOf and delete, which
 * CacheCleaner also uses.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of the app's cache folder as text ("0.0Byte", "12.5KB", "1.2MB", ...) and its clearing.
 */
public class CacheSizeUtil {

    /**
     * For example, 1536 bytes is divided once to 1.5 and gives "1.5KB"; 1310720 bytes is divided
     * twice to 1.25 and rounds half up to "1.3MB".
     */
    public static String getTotalCacheSize(File dir) {
        double size = sizeOf(dir);
        if (size < 1024) {
            // The size is a double, so small values keep a decimal, for example "0.0Byte" or
            // "512.0Byte".
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        // unit stops at TB, so anything from 1024 TB upward stays in TB with a larger number.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /** Deletes everything in the app's cache folder (the folder itself stays). */
    public static void clearCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * A null or missing path counts as 0; a folder is the sum of all files beneath it.
     */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete cannot remove a folder that still has
     * content.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
