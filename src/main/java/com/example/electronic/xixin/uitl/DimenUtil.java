/*
 * Converts dp to whole pixels using the screen density.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;

/**
 * Converts dp to pixels for the screen's density.
 */
public class DimenUtil {

    public static int dip2px(Context context, int dp) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0 and truncates to 28; adding
        // 0.5 rounds positive values to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
