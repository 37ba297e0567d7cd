/*
 * Reads width and height in pixels from the context's display metrics on every call; nothing is
 * cached.
 */
package com.example.electronic.sealsignbao.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
