/*
 * Binds five views of ContractPicSignActivity from the inflated layout: the photo RecyclerView,
 * the header icon and title, the file name and the contract type. tv_contract_type is both a field
 * and a click target, while tv_next and layout_return only take clicks; all three forward to the
 * activity's onClick. unbind clears the fields and listeners and may run only once.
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
 * Binds the photo grid, the title, the file name and the contract type. The type, "next" and back
 * clicks go to the activity's single onClick(View).
 */
public class ContractPicSignActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it first.
   */
  private ContractPicSignActivity target;

  /**
   * Kept so unbind can remove the listener; the activity also holds this same view as
   * tv_contract_type.
   */
  private View viewTvContractType;

  private View viewTvNext;

  private View viewLayoutReturn;

  public ContractPicSignActivity_ViewBinding(final ContractPicSignActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    // The view is found once as a plain View and then cast, so the same object serves as the field
    // and the click source. The cast fails if the layout gives it a type other than TextView.
    view = Utils.findRequiredView(source, R.id.tv_contract_type, "field 'tv_contract_type' and method 'onClick'");
    target.tv_contract_type = Utils.castView(view, R.id.tv_contract_type, "field 'tv_contract_type'", TextView.class);
    viewTvContractType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_next has no field in the activity, so this binding holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    ContractPicSignActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.tv_file_name = null;
    target.tv_contract_type = null;

    // Each listener is removed before its reference is dropped, so no click reaches the released
    // activity.
    viewTvContractType.setOnClickListener(null);
    viewTvContractType = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewLayoutReturn.setOnClickListener(null);
    viewLayoutReturn = null;
  }
}
