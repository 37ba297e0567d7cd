/*
 * Copies the fragment's RecyclerView and refresh layout from the inflated view into its fields,
 * and clears them again on unbind. unbind nulls target first, so a second call on the same binding
 * throws IllegalStateException.
 */
package com.example.electronic.xixincontract.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

public class ContractHomeFragment_ViewBinding implements Unbinder {
  private ContractHomeFragment target;

  public ContractHomeFragment_ViewBinding(ContractHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrDefaultFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrDefaultFrameLayout, "field 'ptrDefaultFrameLayout'", PtrDefaultFrameLayout.class);
  }

  @Override
  public void unbind() {
    ContractHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrDefaultFrameLayout = null;
  }
}
