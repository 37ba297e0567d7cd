/*
 * A full-width, content-height popup over the popup_photo layout: the photo row runs the caller's
 * listener and the cancel row dismisses the popup.
 */
package com.example.electronic.xixin.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.xixinelectronic.R;

/**
 * Bottom menu of the photo contract's "add" cell: choose pictures (item_popupwindows_Photo, handed
 * to the caller's listener) or cancel.
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity activity, View.OnClickListener listener) {
        // The last argument makes the window focusable, so the back key closes it.
        super(activity.getLayoutInflater().inflate(R.layout.popup_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background keeps the layout's own look, and with a background set,
        // outside taps can dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0));
        // The caller's listener does not dismiss the popup; it must do that itself.
        getContentView().findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
        getContentView().findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
