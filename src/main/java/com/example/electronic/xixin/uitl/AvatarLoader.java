/*
 * Loads an image path into an ImageView with Glide, using one drawable both while the image loads
 * and when loading fails.
 */
package com.example.electronic.xixin.uitl;

import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a user's picture into an avatar view, showing the placeholder until it arrives and if it
 * fails. The dialog its one caller hands over plays no part in the load.
 */
public class AvatarLoader {

    public static void load(ImageView imageView, String path, Dialog dialog, int placeholderRes) {
        // Glide.with on the view's context ties the request to that context's lifecycle; dialog is
        // never used.
        Glide.with(imageView.getContext()).load(path).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
