/*
 * Looks up each view the stamp detail screen uses in the inflated source tree and stores it in the
 * activity's fields. It attaches debounced click listeners that all forward to one onClick, which
 * must tell the views apart by id. The six clicked views are also kept here so unbind can detach
 * their listeners. The constructor needs an already inflated layout, and unbind may run only once.
 */
package com.example.electronic.xixincontract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.electronic.sealsignbao.view.VerticalViewPager;
import com.example.xixinelectronic.R;

/**
 * Connects ContractNewSignDetailStampActivity to its layout: fills the bound fields and sends
 * clicks on img_back, tv_right, btn_add, btn_ok, ly_up and ly_next to target.onClick.
 */
public class ContractNewSignDetailStampActivity_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as released; unbind checks it first.
     */
    private ContractNewSignDetailStampActivity target;

    /**
     * These are held only so unbind can remove their listeners. ly_up and ly_next have no field in
     * the activity, so these are the only references kept to them.
     */
    private View viewImgBack;
    private View viewTvRight;
    private View viewBtnOk;
    private View viewBtnAdd;
    private View viewLyUp;
    private View viewLyNext;

    public ContractNewSignDetailStampActivity_ViewBinding(final ContractNewSignDetailStampActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, naming the field and method from this
        // description. A layout without img_back therefore fails at bind time rather than later as
        // a null field.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
        viewImgBack = view;
        // Clicks are ignored until the debouncing listener re-enables itself on a later
        // main-thread post, so two taps at once call onClick a single time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that only need a field, with no click handler, are looked up and cast in one step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ly_buttom = Utils.findRequiredViewAsType(source, R.id.ly_buttom, "field 'ly_buttom'", LinearLayout.class);
        target.view_page = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'view_page'", VerticalViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClick'");
        target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onClick'");
        target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ly_up and ly_next only take clicks and have no field in the activity, so the description
        // names only the method.
        view = Utils.findRequiredView(source, R.id.ly_up, "method 'onClick'");
        viewLyUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_next, "method 'onClick'");
        viewLyNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ContractNewSignDetailStampActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields read null, so the activity must not touch them
        // once unbound.
        target.img_back = null;
        target.tv_title = null;
        target.tv_right = null;
        target.ly_buttom = null;
        target.view_page = null;
        target.btn_ok = null;
        target.btn_add = null;

        // Each listener is removed before its reference is dropped, so these views can no longer
        // call onClick on the released activity.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
        viewLyUp.setOnClickListener(null);
        viewLyUp = null;
        viewLyNext.setOnClickListener(null);
        viewLyNext = null;
    }
}
