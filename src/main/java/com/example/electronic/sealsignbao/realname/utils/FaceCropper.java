/*
 * Copies a rectangle of pixels out of a row-major array, one System.arraycopy per row, into a new
 * array.
 */
package com.example.electronic.sealsignbao.realname.utils;

import android.graphics.Rect;

/**
 * Cuts a rectangle out of an image given as ARGB pixels.
 */
public class FaceCropper {

    /** The pixels of rect (rows of rect.width()) out of argb, an image whose rows are width long. */
    public static int[] crop(int[] argb, int width, Rect rect) {
        int[] out = new int[rect.width() * rect.height()];
        for (int y = 0; y < rect.height(); y++) {
            // Example: width 4 and a 2x2 rect at left 1, top 2. Row 0 is read from index 2*4+1 = 9
            // into out[0..1], and row 1 from 13 into out[2..3]. A rect reaching past the image
            // makes arraycopy throw.
            System.arraycopy(argb, (rect.top + y) * width + rect.left, out, y * rect.width(), rect.width());
        }
        return out;
    }
}
