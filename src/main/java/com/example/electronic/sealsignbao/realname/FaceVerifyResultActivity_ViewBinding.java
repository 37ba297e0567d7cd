/*
 * Looks up FaceVerifyResultActivity's six views by id, assigns them to its fields, and routes
 * clicks on tv_right and tv_phone to its onClick through debouncing listeners; unbind reverses all
 * of this.
 */
package com.example.electronic.sealsignbao.realname;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class FaceVerifyResultActivity_ViewBinding implements Unbinder {
  private FaceVerifyResultActivity target;

  private View tvRightView;

  private View tvPhoneView;

  public FaceVerifyResultActivity_ViewBinding(FaceVerifyResultActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public FaceVerifyResultActivity_ViewBinding(final FaceVerifyResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    // The raw view is kept so that unbind can detach its listener.
    tvRightView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on confirm calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.img_hinit = Utils.findRequiredViewAsType(source, R.id.img_hinit, "field 'img_hinit'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'onClick'");
    target.tv_phone = Utils.castView(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FaceVerifyResultActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.img_hinit = null;
    target.tv_content = null;
    target.tv_phone = null;

    // Listeners are cleared so these views stop holding the anonymous listeners, which reference
    // the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
  }
}
