/*
 * Builds the common loading dialog without showing it; the caller shows and dismisses it.
 */
package com.example.electronic.xixin.uitl;

import android.app.Dialog;
import android.content.Context;

import com.example.xixinelectronic.R;

public class DialogUtil {

    /**
     * A spinner dialog with the text "加载中..." (view id common_loading_text); not shown yet.
     * Touches outside do not close it.
     */
    public static Dialog createLoadingDialog(Context context) {
        // CommonDialog is the same style LoadingDialog uses.
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(R.layout.common_dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
