/*
 * Binds ContractAddContactsActivity's views when constructed and releases them in unbind. The
 * constructor looks up each view by id in source, casts it to the field's type and stores it on
 * the activity. Five of these views and the return layout also get a debouncing listener that
 * forwards to target.onClick. The view* fields keep those six views so unbind can remove their
 * listeners after clearing the activity's fields. unbind may run only once.
 */
package com.example.electronic.xixincontract.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

/**
 * Binds the signer form and the saved signers' list. Every click goes to the activity's single
 * onClick(View), which tells them apart by view id.
 */
public class ContractAddContactsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings are already
   * cleared.
   */
  private ContractAddContactsActivity target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View viewTextRight;

  private View viewImgPhonelist;

  private View viewIcSign;

  private View viewLyDel;

  private View viewTvCompany;

  private View viewLayoutReturn;

  public ContractAddContactsActivity_ViewBinding(final ContractAddContactsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing from
    // source, so the layout must contain every id bound here.
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'text_right' and method 'onClick'");
    // castView also fails, naming the field, when the view is of another class.
    target.text_right = Utils.castView(view, R.id.text_right, "field 'text_right'", TextView.class);
    viewTextRight = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_phonelist, "field 'img_phonelist' and method 'onClick'");
    target.img_phonelist = Utils.castView(view, R.id.img_phonelist, "field 'img_phonelist'", ImageView.class);
    viewImgPhonelist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_sign, "field 'icSign' and method 'onClick'");
    target.icSign = Utils.castView(view, R.id.ic_sign, "field 'icSign'", ImageView.class);
    viewIcSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_del, "field 'ly_del' and method 'onClick'");
    target.ly_del = Utils.castView(view, R.id.ly_del, "field 'ly_del'", LinearLayout.class);
    viewLyDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tv_company' and method 'onClick'");
    target.tv_company = Utils.castView(view, R.id.tv_company, "field 'tv_company'", TextView.class);
    viewTvCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_return has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onClick'");
    viewLayoutReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContractAddContactsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references lets these views be released along with the layout.
    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.text_right = null;
    target.rvList = null;
    target.tv_name = null;
    target.tv_number = null;
    target.img_phonelist = null;
    target.icSign = null;
    target.ly_del = null;
    target.tv_company = null;

    // Removing the listeners breaks each view's reference back to the activity through its
    // anonymous listener.
    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
    viewImgPhonelist.setOnClickListener(null);
    viewImgPhonelist = null;
    viewIcSign.setOnClickListener(null);
    viewIcSign = null;
    viewLyDel.setOnClickListener(null);
    viewLyDel = null;
    viewTvCompany.setOnClickListener(null);
    viewTvCompany = null;
    viewLayoutReturn.setOnClickListener(null);
    viewLayoutReturn = null;
  }
}

