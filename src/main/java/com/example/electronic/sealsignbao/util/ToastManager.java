/*
 * Keeps a single Toast in a singleton, so that show can cancel it before showing the next one.
 */
package com.example.electronic.sealsignbao.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts. One toast at a time: a new message replaces the one still on screen.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();
    private Toast toast;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty messages are not shown.
     */
    public void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the long-lived singleton from holding on to an activity.
        // Toast.makeText needs a thread with a Looper, so worker threads post to the UI thread
        // first, as PdfDownloader does.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
