/*
 * Builds a small hint dialog from a fixed layout and style and fills in its icon and text; the
 * caller decides when to show and dismiss it.
 */
package com.example.electronic.sealsignbao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xixinelectronic.R;

public class SignDialogHit {

    /**
     * A dialog showing the icon iconRes above text (not shown yet); touches outside do not close
     * it.
     */
    public static Dialog createLoadingDialog(Context context, int iconRes, String text) {
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        // The content view must be set before findViewById, and the layout must hold both ids, or
        // the casts below run on null.
        dialog.setContentView(R.layout.common_dialog_hint);
        ((ImageView) dialog.findViewById(R.id.common_hint_icon)).setImageResource(iconRes);
        ((TextView) dialog.findViewById(R.id.common_hint_text)).setText(text);
        // Only outside touches are turned off, so the back key can still close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
