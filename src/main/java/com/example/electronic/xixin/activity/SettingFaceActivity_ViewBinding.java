/*
 * Butter Knife binding for SettingFaceActivity. The constructor looks up the header views and both
 * toggles by id in source and assigns them to the activity's fields. It also attaches debouncing
 * click listeners on the two toggles and the return layout, all forwarding to onclick. unbind
 * undoes this once by nulling fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.example.electronic.xixin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class SettingFaceActivity_ViewBinding implements Unbinder {
  private SettingFaceActivity target;

  /**
   * Kept only so that unbind can detach these listeners.
   */
  private View icFaceLoginView;
  private View icFaceSignView;
  private View layoutReturnView;

  public SettingFaceActivity_ViewBinding(final SettingFaceActivity target, View source) {
    this.target = target;

    View view;
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.icHeadright = Utils.findRequiredViewAsType(source, R.id.ic_headright, "field 'icHeadright'", ImageView.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ic_face_login, "field 'ic_face_login' and method 'onclick'");
    target.ic_face_login = Utils.castView(view, R.id.ic_face_login, "field 'ic_face_login'", ImageView.class);
    icFaceLoginView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, separately from
    // ClickGuard in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_face_sign, "field 'ic_face_sign' and method 'onclick'");
    target.ic_face_sign = Utils.castView(view, R.id.ic_face_sign, "field 'ic_face_sign'", ImageView.class);
    icFaceSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    // layout_return has no field, so only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onclick'");
    layoutReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.icHeadright = null;
    target.ic_face_login = null;
    target.ic_face_sign = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // anonymous classes.
    icFaceLoginView.setOnClickListener(null);
    icFaceLoginView = null;
    icFaceSignView.setOnClickListener(null);
    icFaceSignView = null;
    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
  }
}
