/*
 * Binds the template web screen's title, right-hand label and WebView to the activity's fields,
 * and routes clicks on that label and the back image to its onClick through debouncing listeners.
 * unbind clears those fields, detaches both listeners and throws if called a second time.
 */
package com.example.electronic.xixincontract.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class ContractTemplateInfoWebActivity_ViewBinding implements Unbinder {
  private ContractTemplateInfoWebActivity target;

  private View viewTvRight;

  private View viewImgBack;

  public ContractTemplateInfoWebActivity_ViewBinding(final ContractTemplateInfoWebActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing under source, so the layout must contain
    // all four ids.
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
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // img_back is looked up only to attach the listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContractTemplateInfoWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_right = null;
    target.webView = null;

    // Removing the listeners drops their reference to the activity, which they hold through
    // target.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
