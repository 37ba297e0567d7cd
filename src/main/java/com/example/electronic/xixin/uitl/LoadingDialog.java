/*
 * Wraps a Dialog holding an image and a message, and keeps any AnimationDrawable in the image
 * running only while it is useful. show starts it and dismiss stops it. Setting a new animation
 * starts it at once, and a still image simply does not animate.
 */
package com.example.electronic.xixin.uitl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xixinelectronic.R;

/**
 * A dialog with an image and a message. The image starts as the frame animation image_animation;
 * an animation image runs while the dialog is shown.
 */
public class LoadingDialog {
    /**
     * All three are set in the constructor, so the methods can be called in any order.
     */
    private final Dialog dialog;
    private final ImageView imageView;
    private final TextView messageView;

    public LoadingDialog(Context context, LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters in common_dialog_anim are
        // ignored.
        View view = inflater.inflate(R.layout.common_dialog_anim, null);
        imageView = view.findViewById(R.id.common_anim_image);
        messageView = view.findViewById(R.id.common_anim_message);
        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(view);
        // Touches outside do not close the dialog; closing it is left to dismiss.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the animation-list drawable resId in place of the image.
     */
    public void setAnimationResource(int resId) {
        imageView.setImageResource(resId);
        // Starts even while the dialog is hidden; show calls startAnimation again, which does no
        // harm to a running animation.
        startAnimation();
    }

    /**
     * Shows the still image resId in place of the image.
     */
    public void setImageResource(int resId) {
        // A still image is not an AnimationDrawable, so later start and stop calls do nothing.
        imageView.setImageResource(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Stops the animation on its current frame.
     */
    public void stopAnimation() {
        Drawable drawable = imageView.getDrawable();
        // The check keeps still images from being cast.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    public void show() {
        dialog.show();
        // Started after show so the animation runs with the dialog on screen.
        startAnimation();
    }

    public void dismiss() {
        // Stopped first so the animation does not keep running behind a closed dialog.
        stopAnimation();
        dialog.dismiss();
    }

    private void startAnimation() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
