/*
 * Wraps an Android Dialog around the common_dialog_confirm layout and lets callers fill in its
 * title, message and button texts before show. Clicks go straight to the listeners set on the two
 * TextViews. Nothing here dismisses the dialog, so each listener must call dismiss() when it wants
 * it gone. The cancel button starts with whatever visibility the layout gives it and becomes
 * visible on setOnCancelListener.
 */
package com.example.electronic.xixin.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.xixinelectronic.R;

/**
 * A title, a message and a confirm button; the cancel button shows once a cancel listener is set.
 * The buttons only call their listeners: the listeners close the dialog themselves.
 */
public class ConfirmDialog {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;

    public ConfirmDialog(Context context, LayoutInflater inflater) {
        // Inflated without a parent because the dialog created below becomes its container.
        View view = inflater.inflate(R.layout.common_dialog_confirm, null);
        titleView = view.findViewById(R.id.common_confirm_title);
        messageView = view.findViewById(R.id.common_confirm_message);
        cancelView = view.findViewById(R.id.common_confirm_cancel);
        confirmView = view.findViewById(R.id.common_confirm_ok);
        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(view);
    }

    /**
     * Whether back and outside taps close the dialog.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        // Passing null still shows the button, which then does nothing when tapped.
        cancelView.setOnClickListener(listener);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * The setters may run before or after show, because the views update in place.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
