/*
 * Builds the detail screen's more menu in code each time it is shown: one full-width row per
 * operation from setOperationList, then a cancel row, inside a dialog anchored to the bottom of
 * the screen. A tapped operation's code goes to the listener, which decides whether to call
 * dismissMenu.
 */
package com.example.electronic.xixincontract.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.electronic.xixincontract.bean.ButtonOperationBean;
import com.example.xixinelectronic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail's more menu: a bottom sheet with one row per operation, handing the tapped
 * operation's code to the listener.
 */
public class ContractMoreDialog {

    private final Activity activity;
    private final MoreDialogListener listener;
    /**
     * Starts empty, so calling showMenu before setOperationList shows only the cancel row.
     */
    private List<ButtonOperationBean> operationList = new ArrayList<>();
    private Dialog dialog;

    public interface MoreDialogListener {
        void onOperationClick(String operationType);
    }

    public ContractMoreDialog(Activity activity, MoreDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, and the next showMenu reads it.
     */
    public void setOperationList(List<ButtonOperationBean> operationList) {
        this.operationList = operationList;
    }

    public void showMenu() {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundResource(R.color.white);
        for (final ButtonOperationBean operation : operationList) {
            menu.addView(item(operation.getOperationName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an operation does not close the menu; the listener must call
                    // dismissMenu if the menu should close.
                    listener.onOperationClick(operation.getOperationCode());
                }
            }));
        }
        // Cancel is always the last row, and it only dismisses the menu.
        menu.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
            }
        }));
        // Each call makes a new dialog and overwrites the dialog field, so dismissMenu reaches
        // only the latest one.
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // A tap outside the sheet also cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Does nothing before the first showMenu or when the menu is already closed.
     */
    public void dismissMenu() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView item(String text, View.OnClickListener click) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        // Converts 48 dp to pixels, truncating: a density of 2.0 gives 96 px, and 1.5 gives 72.
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(click);
        return item;
    }
}
