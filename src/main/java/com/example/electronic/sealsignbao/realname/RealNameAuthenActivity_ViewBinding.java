/*
 * Binds the views and click handlers of RealNameAuthenActivity's layout to the activity's fields
 * and its single onClick method, and releases them again in unbind. The constructor looks up each
 * required view once, stores the clickable ones in private fields, and attaches a listener to
 * each. unbind relies on those stored views to remove the listeners, so it must run after the
 * constructor and at most once.
 */
package com.example.electronic.sealsignbao.realname;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class RealNameAuthenActivity_ViewBinding implements Unbinder {
  private RealNameAuthenActivity target;

  private View tvOtherView;

  private View layoutReturnView;

  private View btnOcrView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups fail.
   */
  public RealNameAuthenActivity_ViewBinding(RealNameAuthenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing view id or a view of the wrong type makes ButterKnife throw here; the string
   * argument names the field or method in that error message.
   */
  public RealNameAuthenActivity_ViewBinding(final RealNameAuthenActivity target, View source) {
    this.target = target;

    View view;
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tv_other' and method 'onClick'");
    target.tv_other = Utils.castView(view, R.id.tv_other, "field 'tv_other'", TextView.class);
    tvOtherView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_return and btn_ocr get click handlers only, with no activity field, so the view is
    // kept here just so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onClick'");
    layoutReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ocr, "method 'onClick'");
    btnOcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the activity's view fields and detaches every listener set in the constructor, so no
   * view keeps the activity reachable.
   */
  @Override
  public void unbind() {
    RealNameAuthenActivity target = this.target;
    // A second call finds target already null and throws rather than dereferencing the already
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.tv_other = null;

    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
    btnOcrView.setOnClickListener(null);
    btnOcrView = null;
  }
}
