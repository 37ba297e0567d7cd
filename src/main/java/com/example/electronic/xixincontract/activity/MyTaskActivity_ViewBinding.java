/*
 * Connects MyTaskActivity's annotated fields and its back-button handler to the views of the given
 * layout. The constructor looks up each required id in source, checks its type and stores it in
 * the target's fields. It then routes clicks on img_back through a debouncing listener to
 * target.onClick. unbind undoes this once, clearing the fields and the click listener; a second
 * call throws IllegalStateException.
 */
package com.example.electronic.xixincontract.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

public class MyTaskActivity_ViewBinding implements Unbinder {
  private MyTaskActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View backClickView;

  public MyTaskActivity_ViewBinding(MyTaskActivity target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.ptrDefaultFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrDefaultFrameLayout, "field 'ptrDefaultFrameLayout'", PtrDefaultFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.ptrDefaultFrameLayout = null;
    target.recyclerView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
