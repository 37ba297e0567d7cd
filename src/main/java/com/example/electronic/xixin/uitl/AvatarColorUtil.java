/*
 * Picks one of four avatar background drawables by list position, cycling through them.
 */
package com.example.electronic.xixin.uitl;

import com.example.xixinelectronic.R;

/**
 * Backgrounds for name avatars of people without a picture, taken in turn by row.
 */
public class AvatarColorUtil {

    private static final int[] BACKGROUNDS = {R.drawable.avatar_bg_1, R.drawable.avatar_bg_2,
            R.drawable.avatar_bg_3, R.drawable.avatar_bg_4};

    public static int getBackgroundRes(int position) {
        // Position 5 gives 5 % 4 = 1, which is avatar_bg_2. A negative position gives a negative
        // index and throws.
        return BACKGROUNDS[position % BACKGROUNDS.length];
    }
}
