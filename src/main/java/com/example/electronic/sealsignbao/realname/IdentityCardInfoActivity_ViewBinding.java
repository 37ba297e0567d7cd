/*
 * Links IdentityCardInfoActivity to its layout by assigning each annotated field from the given
 * root view, and routes clicks from seven views to the activity's onClick through debouncing
 * listeners. The constructors must run before the activity touches those fields. unbind reverses
 * both steps once, detaching every listener and clearing the fields.
 */
package com.example.electronic.sealsignbao.realname;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class IdentityCardInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private IdentityCardInfoActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View imgBackView;

  private View tvRightView;

  private View lyAddressView;

  private View lyGenderView;

  private View lyIssuingDateView;

  private View lyExpiryDateView;

  private View lyBirthDateView;

  public IdentityCardInfoActivity_ViewBinding(IdentityCardInfoActivity target) {
    // Uses the window's decor view as the root, so every view is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public IdentityCardInfoActivity_ViewBinding(final IdentityCardInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is absent from the root, and
    // the quoted description names the field or method in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    // Each listener is a separate DebouncingOnClickListener, and every one calls the same
    // target.onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_idcard = Utils.findRequiredViewAsType(source, R.id.edit_idcard, "field 'edit_idcard'", EditText.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.edit_nation = Utils.findRequiredViewAsType(source, R.id.edit_nation, "field 'edit_nation'", EditText.class);
    target.tv_birthDate = Utils.findRequiredViewAsType(source, R.id.tv_birthDate, "field 'tv_birthDate'", TextView.class);
    target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", EditText.class);
    target.edit_issuingAuthority = Utils.findRequiredViewAsType(source, R.id.edit_issuingAuthority, "field 'edit_issuingAuthority'", EditText.class);
    target.tv_issuingDate = Utils.findRequiredViewAsType(source, R.id.tv_issuingDate, "field 'tv_issuingDate'", TextView.class);
    target.tv_expiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiryDate, "field 'tv_expiryDate'", TextView.class);
    // img_back and the ly_* rows have no matching field, so only the click wiring is kept for
    // them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_address, "method 'onClick'");
    lyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_gender, "method 'onClick'");
    lyGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_issuingDate, "method 'onClick'");
    lyIssuingDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_expiryDate, "method 'onClick'");
    lyExpiryDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_birthDate, "method 'onClick'");
    lyBirthDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdentityCardInfoActivity target = this.target;
    // A second call fails fast instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed, and the activity must not use these
    // views after this point.
    target.tv_title = null;
    target.tv_right = null;
    target.edit_name = null;
    target.edit_idcard = null;
    target.tv_gender = null;
    target.edit_nation = null;
    target.tv_birthDate = null;
    target.edit_address = null;
    target.edit_issuingAuthority = null;
    target.tv_issuingDate = null;
    target.tv_expiryDate = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    lyAddressView.setOnClickListener(null);
    lyAddressView = null;
    lyGenderView.setOnClickListener(null);
    lyGenderView = null;
    lyIssuingDateView.setOnClickListener(null);
    lyIssuingDateView = null;
    lyExpiryDateView.setOnClickListener(null);
    lyExpiryDateView = null;
    lyBirthDateView.setOnClickListener(null);
    lyBirthDateView = null;
  }
}
