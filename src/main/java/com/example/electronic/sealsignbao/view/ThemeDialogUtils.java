/*
 * Three public overloads fill in defaults for the button texts and the cancelable flag, and all of
 * them end in one private builder, so every prompt is built the same way. The listener is called
 * only from the two button clicks.
 */
package com.example.electronic.sealsignbao.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Two-button prompts. The dialog closes on either button, which then calls the listener.
 */
public class ThemeDialogUtils {

    public interface ButtonClickListener {
        void negativeButton();

        void positiveButton();
    }

    /**
     * Buttons "取消" and "确定"; back and outside taps do not close it.
     */
    public static void showDialog(Activity activity, String title, String msg, ButtonClickListener listener) {
        // Defaults: "取消" on the negative button and "确定" on the positive one, not cancelable.
        showDialog(activity, title, msg, "取消", "确定", listener, false);
    }

    public static void showDialog(Activity activity, String title, String msg, String negativeText,
                                  String positiveText, ButtonClickListener listener) {
        showDialog(activity, title, msg, negativeText, positiveText, listener, false);
    }

    /**
     * With cancelable true, back and outside taps close the dialog without calling the listener.
     */
    public static void showDialog(Activity activity, String title, String msg, ButtonClickListener listener,
                                  boolean cancelable) {
        showDialog(activity, title, msg, "取消", "确定", listener, cancelable);
    }

    /**
     * The listener is final so the anonymous handlers can use it. A null listener fails only when
     * a button is tapped.
     */
    private static void showDialog(Activity activity, String title, String msg, String negativeText,
                                   String positiveText, final ButtonClickListener listener, boolean cancelable) {
        // setCancelable governs both the back key and outside taps. Closing the dialog that way
        // calls neither listener method.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeButton();
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveButton();
                    }
                })
                .show();
    }
}
