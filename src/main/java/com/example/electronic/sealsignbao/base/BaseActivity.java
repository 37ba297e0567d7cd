/*
 * Gives screens a fixed startup order and two kinds of feedback. One is a modal progress dialog
 * that is built lazily and reused. The other is a single lazily inflated state view that is
 * swapped into the layout in place of getReplaceView(). showLoading, showNetWork, showEmpty and
 * showEmptyClick all go through showState, which reuses the same stateView, so calling them in a
 * row only changes its text, spinner and click handler.
 */
package com.example.electronic.sealsignbao.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.xixinelectronic.R;

import butterknife.ButterKnife;

/**
 * Base of the sealsignbao / xixincontract screens: sets the layout, binds the views, then calls
 * init. Loading, empty and network-error states are shown in place of getReplaceView() (a view
 * put at its place in its parent while it is hidden) until restore(); a screen whose
 * getReplaceView() is null shows none of them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    protected String saveStr = "正在保存...";
    /**
     * The text showLoading puts on the state view; a subclass may change it before calling
     * showLoading.
     */
    protected String loadingStr = "正在加载...";
    private Dialog progressDialog;
    private View stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity and mInflater are set before init runs, so subclasses can use them there.
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content; init runs after binding, so bound fields are ready in it.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    /**
     * The view that the state views replace, or null for none.
     */
    public abstract View getReplaceView();

    /**
     * A modal spinner dialog with msg (the default loading text when msg is empty).
     */
    public void showDialogProgress(String msg) {
        // Created on first use and kept, so later calls only change the text and show it again.
        if (progressDialog == null) {
            progressDialog = DialogUtil.createLoadingDialog(this);
        }
        TextView text = progressDialog.findViewById(R.id.common_loading_text);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to
        // R.string.common_loading.
        text.setText(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
        progressDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        showState(true, loadingStr, null);
    }

    /**
     * The network-error view; tapping it calls retry.
     */
    public void showNetWork(View.OnClickListener retry) {
        showState(false, getString(R.string.common_network_error), retry);
    }

    public void showEmptyClick(String msg, View.OnClickListener listener) {
        showState(false, msg, listener);
    }

    public void showEmpty(String msg) {
        showState(false, msg, null);
    }

    /**
     * Takes the state view away and shows getReplaceView() again.
     */
    public void restore() {
        // The parent check makes calling restore twice, or before any state was shown, leave the
        // hierarchy untouched.
        if (stateView != null && stateView.getParent() != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        View replaceView = getReplaceView();
        if (replaceView != null) {
            replaceView.setVisibility(View.VISIBLE);
        }
    }

    private void showState(boolean loading, String text, View.OnClickListener listener) {
        View replaceView = getReplaceView();
        // Without a replace view that sits in a layout there is nothing to swap, so the call
        // returns silently.
        if (replaceView == null || replaceView.getParent() == null) {
            return;
        }
        if (stateView == null) {
            // Inflated without a parent; its layout params are taken from replaceView when it is
            // added.
            stateView = mInflater.inflate(R.layout.common_state_view, null);
        }
        stateView.findViewById(R.id.common_state_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) stateView.findViewById(R.id.common_state_text)).setText(text);
        // setOnClickListener(null) can still leave the view clickable, so clickability is set from
        // the listener explicitly. A loading view or a plain empty view therefore does not take
        // taps.
        stateView.setOnClickListener(listener);
        stateView.setClickable(listener != null);
        // The view is added only once. It is inserted at replaceView's index with the same params,
        // so it takes replaceView's place. For example, if replaceView is child 2, stateView
        // becomes child 2 and replaceView shifts to 3, hidden. Later calls only update the
        // contents.
        if (stateView.getParent() == null) {
            ViewGroup parent = (ViewGroup) replaceView.getParent();
            parent.addView(stateView, parent.indexOfChild(replaceView), replaceView.getLayoutParams());
            replaceView.setVisibility(View.GONE);
        }
    }
}
