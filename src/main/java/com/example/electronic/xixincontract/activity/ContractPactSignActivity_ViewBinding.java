/*
 * Fills the six view fields of ContractPactSignActivity from the inflated layout. It routes the
 * return area, the add-signer text and the send text through debounced listeners to onClick, which
 * branches on the view id. Those three clickable views have no field in the activity, so they are
 * held here until unbind detaches them. The activity's fields stay null until this constructor has
 * run.
 */
package com.example.electronic.xixincontract.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

/**
 * Binds the contract's summary and the signers' list. The back, "add signer" and "send" clicks
 * go to the activity's single onClick(View).
 */
public class ContractPactSignActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ContractPactSignActivity target;

  private View viewLayoutReturn;

  private View viewTvAddSigner;

  private View viewTvSend;

  public ContractPactSignActivity_ViewBinding(final ContractPactSignActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if the layout lacks the id, so a renamed id fails
    // as soon as the screen opens.
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    target.tv_contract_type = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tv_contract_type'", TextView.class);
    target.tv_page_count = Utils.findRequiredViewAsType(source, R.id.tv_page_count, "field 'tv_page_count'", TextView.class);
    target.rv_signers = Utils.findRequiredViewAsType(source, R.id.rv_signers, "field 'rv_signers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onClick'");
    viewLayoutReturn = view;
    // Debouncing means two taps at once call onClick only one time; for send, this works alongside
    // the activity's own ClickGuard check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_signer, "method 'onClick'");
    viewTvAddSigner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContractPactSignActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.tv_file_name = null;
    target.tv_contract_type = null;
    target.tv_page_count = null;
    target.rv_signers = null;

    // Listeners are detached first so no click reaches the activity after it is released.
    viewLayoutReturn.setOnClickListener(null);
    viewLayoutReturn = null;
    viewTvAddSigner.setOnClickListener(null);
    viewTvAddSigner = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
