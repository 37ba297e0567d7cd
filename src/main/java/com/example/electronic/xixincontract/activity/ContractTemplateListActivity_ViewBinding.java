/*
 * Fills ContractTemplateListActivity's three view fields from the layout and sends clicks on the
 * back area to its onClick. findRequiredView and findRequiredViewAsType throw when an id is
 * missing or has the wrong type, naming the field or method in the message.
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
 * Binds the title and the templates' list; the back click goes to onClick(View).
 */
public class ContractTemplateListActivity_ViewBinding implements Unbinder {
  private ContractTemplateListActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewLayoutReturn;

  public ContractTemplateListActivity_ViewBinding(final ContractTemplateListActivity target, View source) {
    this.target = target;

    View view;
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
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
    ContractTemplateListActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and the listener drops the references between the views, the binding and
    // the activity.
    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.rvList = null;

    viewLayoutReturn.setOnClickListener(null);
    viewLayoutReturn = null;
  }
}
