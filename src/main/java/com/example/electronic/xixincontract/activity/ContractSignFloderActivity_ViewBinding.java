/*
 * Binds the sign-folder screen's views into the activity's fields and routes eight clickable views
 * to the activity's single onClick handler. The constructor looks up each view by id under the
 * given root and fails if any is absent. Each clickable view gets a debouncing listener and is
 * also kept in a private field so unbind can detach it later. unbind clears the activity's fields
 * and those listeners, and it may run only once per binding.
 */
package com.example.electronic.xixincontract.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class ContractSignFloderActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ContractSignFloderActivity target;

  /**
   * These eight view fields exist only so unbind can remove the click listeners; five of the
   * layout rows are never stored on the activity at all.
   */
  private View viewImgBack;

  private View viewImgRight;

  private View viewLySignDraft;

  private View viewLySignWaitme;

  private View viewLySignWaitother;

  private View viewLySignSuccess;

  private View viewLySignCance;

  private View viewLySignWaitotherConfirm;

  /**
   * source is the root searched for every id, and each lookup throws if its id is missing, so the
   * layout must contain all fifteen ids used below.
   */
  public ContractSignFloderActivity_ViewBinding(final ContractSignFloderActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    viewImgBack = view;
    // Every listener forwards to the same target.onClick, which must tell the views apart by id;
    // the debouncing base class drops a repeat click that arrives before the main thread
    // re-enables clicking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onClick'");
    target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
    viewImgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six count labels are bound as activity fields only and get no listeners.
    target.tv_waitme_count = Utils.findRequiredViewAsType(source, R.id.tv_waitme_count, "field 'tv_waitme_count'", TextView.class);
    target.tv_waitother_count = Utils.findRequiredViewAsType(source, R.id.tv_waitother_count, "field 'tv_waitother_count'", TextView.class);
    target.tv_success_count = Utils.findRequiredViewAsType(source, R.id.tv_success_count, "field 'tv_success_count'", TextView.class);
    target.tv_cance_count = Utils.findRequiredViewAsType(source, R.id.tv_cance_count, "field 'tv_cance_count'", TextView.class);
    target.tv_draft_count = Utils.findRequiredViewAsType(source, R.id.tv_draft_count, "field 'tv_draft_count'", TextView.class);
    target.tv_waitother_waitother_confirm_count = Utils.findRequiredViewAsType(source, R.id.tv_waitother_waitother_confirm_count, "field 'tv_waitother_waitother_confirm_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_sign_draft, "field 'ly_sign_draft' and method 'onClick'");
    target.ly_sign_draft = Utils.castView(view, R.id.ly_sign_draft, "field 'ly_sign_draft'", LinearLayout.class);
    viewLySignDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row is looked up only to attach the click handler; the result is not written to any
    // activity field, so the activity cannot reference the row directly.
    view = Utils.findRequiredView(source, R.id.ly_sign_waitme, "method 'onClick'");
    viewLySignWaitme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_waitother, "method 'onClick'");
    viewLySignWaitother = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_success, "method 'onClick'");
    viewLySignSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_cance, "method 'onClick'");
    viewLySignCance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_waitother_confirm, "method 'onClick'");
    viewLySignWaitotherConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking the target into a local and nulling the field first means a second call sees null and
    // throws instead of working on already cleared state.
    ContractSignFloderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_title = null;
    target.img_right = null;
    target.tv_waitme_count = null;
    target.tv_waitother_count = null;
    target.tv_success_count = null;
    target.tv_cance_count = null;
    target.tv_draft_count = null;
    target.tv_waitother_waitother_confirm_count = null;
    target.ly_sign_draft = null;

    // The listeners are removed because each anonymous listener holds the activity through target,
    // and the views would otherwise keep that reference.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
    viewLySignDraft.setOnClickListener(null);
    viewLySignDraft = null;
    viewLySignWaitme.setOnClickListener(null);
    viewLySignWaitme = null;
    viewLySignWaitother.setOnClickListener(null);
    viewLySignWaitother = null;
    viewLySignSuccess.setOnClickListener(null);
    viewLySignSuccess = null;
    viewLySignCance.setOnClickListener(null);
    viewLySignCance = null;
    viewLySignWaitotherConfirm.setOnClickListener(null);
    viewLySignWaitotherConfirm = null;
  }
}
