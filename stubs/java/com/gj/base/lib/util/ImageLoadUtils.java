// Stand-in for com.gj.base.lib.util.ImageLoadUtils of the project's com.gj.base.lib module, which no registry serves.
package com.gj.base.lib.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtils {
    /** Shows the image at path (a file path or URL) in imageView, loaded by Glide. */
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
