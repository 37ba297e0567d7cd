/*
 * Wires LoginActivity to its layout. The constructor looks up each required view in the source
 * view, stores it in the activity's fields, and sends clicks on six of those views to the
 * activity's onclick through a debounced listener. unbind undoes this by clearing the activity's
 * view fields, detaching every click listener and dropping the held views. The constructor must
 * run before unbind, and unbind may run only once.
 */
package com.example.electronic.xixin.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.electronic.xixin.view.EditTextWithDelete;
import com.example.xixinelectronic.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * viewShowPwd through viewLoginFace keep each clickable view so unbind can detach its listener.
   * layout_reg and tv_login_face have no field on the activity, so these references are the only
   * handle to them.
   */
  private View viewShowPwd;

  private View viewHidePwd;

  private View viewForgetPwd;

  private View viewLogin;

  private View viewReg;

  private View viewLoginFace;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws when a required id is absent or the view has the wrong type. The
    // quoted text names the field and method for that error message.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", AutoCompleteTextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditTextWithDelete.class);
    // Clickable views are found once as plain View objects. The same object is then cast into the
    // activity field, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.ic_showpwd, "field 'icShowPwd' and method 'onclick'");
    target.icShowPwd = Utils.castView(view, R.id.ic_showpwd, "field 'icShowPwd'", ImageView.class);
    viewShowPwd = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled. doClick passes the tapped view, so onclick can branch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_hidepwd, "field 'icHidePwd' and method 'onclick'");
    target.icHidePwd = Utils.castView(view, R.id.ic_hidepwd, "field 'icHidePwd'", ImageView.class);
    viewHidePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onclick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onclick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tv_tishi_phone = Utils.findRequiredViewAsType(source, R.id.tv_tishi_phone, "field 'tv_tishi_phone'", TextView.class);
    target.tv_tishi_pwd = Utils.findRequiredViewAsType(source, R.id.tv_tishi_pwd, "field 'tv_tishi_pwd'", TextView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'mInputLayout'", LinearLayout.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.input_arrow, "field 'mArrow'", ImageButton.class);
    target.icHead = Utils.findRequiredViewAsType(source, R.id.ic_head, "field 'icHead'", CircleImageView.class);
    // Here the view only gets a click route and no activity field, which is why the description
    // mentions just method 'onclick'.
    view = Utils.findRequiredView(source, R.id.layout_reg, "method 'onclick'");
    viewReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_face, "method 'onclick'");
    viewLoginFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled before any other work, so a second
    // unbind call fails at the null check instead of running again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.icShowPwd = null;
    target.icHidePwd = null;
    target.forgetPwd = null;
    target.tvLogin = null;
    target.tv_tishi_phone = null;
    target.tv_tishi_pwd = null;
    target.mInputLayout = null;
    target.mArrow = null;
    target.icHead = null;

    // Each listener is removed before its view reference is dropped. Otherwise the anonymous
    // listener, which captures the activity, would stay attached to a view that may outlive this
    // binding.
    viewShowPwd.setOnClickListener(null);
    viewShowPwd = null;
    viewHidePwd.setOnClickListener(null);
    viewHidePwd = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewReg.setOnClickListener(null);
    viewReg = null;
    viewLoginFace.setOnClickListener(null);
    viewLoginFace = null;
  }
}
