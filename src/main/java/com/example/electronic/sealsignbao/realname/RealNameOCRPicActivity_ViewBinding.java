/*
 * Binds RealNameOCRPicActivity's back button, title, "next" text and the two ID card image views
 * to its fields, and routes clicks on all but the title to the activity's onClick. The constructor
 * stores each clickable view in a private field so that unbind can detach its listener later;
 * unbind then clears both the activity's fields and these stored views. It must follow the
 * constructor and run at most once.
 */
package com.example.electronic.sealsignbao.realname;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class RealNameOCRPicActivity_ViewBinding implements Unbinder {
  private RealNameOCRPicActivity target;

  private View imgBackView;

  private View tvRightView;

  private View imgUpView;

  private View imgBelowView;

  /**
   * Uses the window's decor view, so setContentView must already have run on the activity.
   */
  public RealNameOCRPicActivity_ViewBinding(RealNameOCRPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has another type, naming the
   * field or method from the string argument.
   */
  public RealNameOCRPicActivity_ViewBinding(final RealNameOCRPicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, which helps stop a quick double tap
    // from starting two upload sequences.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is only assigned to a field; it gets no click handler and so needs no stored view.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_up, "field 'img_up' and method 'onClick'");
    target.img_up = Utils.castView(view, R.id.img_up, "field 'img_up'", ImageView.class);
    imgUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_below, "field 'img_below' and method 'onClick'");
    target.img_below = Utils.castView(view, R.id.img_below, "field 'img_below'", ImageView.class);
    imgBelowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's five view fields and the four listeners set in the constructor.
   */
  @Override
  public void unbind() {
    RealNameOCRPicActivity target = this.target;
    // Calling unbind twice throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.img_up = null;
    target.img_below = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    imgUpView.setOnClickListener(null);
    imgUpView = null;
    imgBelowView.setOnClickListener(null);
    imgBelowView = null;
  }
}
