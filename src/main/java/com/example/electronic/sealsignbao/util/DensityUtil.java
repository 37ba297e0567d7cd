/*
 * Converts dp to pixels with the display's density factor.
 */
package com.example.electronic.sealsignbao.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive result: at density 1.5, 3 dp is 4.5 +
        // 0.5, which gives 5 px.
        return (int) (dpValue * density + 0.5f);
    }
}
