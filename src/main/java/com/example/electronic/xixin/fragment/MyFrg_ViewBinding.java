/*
 * Binds MyFrg's view fields to the views of a given source layout and sends clicks on eleven of
 * those views to the fragment's one onclick method, passing the clicked View along. The
 * constructor does all binding in a single pass. unbind undoes it by nulling the fields and taking
 * the listeners off again, so it belongs after the constructor and may run only once. The binding
 * keeps its own reference to every clickable view, because four of them (clear_layout, tv_exit,
 * ly_face and personal_signet_layout) have no field on the fragment that unbind could reach.
 */
package com.example.electronic.xixin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife binding for MyFrg, written by hand in the generated form: fills the fragment's view
 * fields from my_fragment and routes every clicked id to onclick.
 */
public class MyFrg_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and uses that null as its "already cleared"
   * marker.
   */
  private MyFrg target;
  /**
   * These eleven View fields exist only so unbind can remove the click listeners set in the
   * constructor; they are not read anywhere else.
   */
  private View personalLayoutView;
  private View settingLayoutView;
  private View tvShimingView;
  private View myLayoutView;
  private View checkMyCodeView;
  private View icPushMessageView;
  private View icIsOpencvView;
  private View clearLayoutView;
  private View tvExitView;
  private View lyFaceView;
  private View personalSignetLayoutView;

  /**
   * Each lookup throws at once if its id is missing from source or has the wrong type. A failure
   * part way through therefore leaves the fields bound before it set and all later ones unset.
   */
  public MyFrg_ViewBinding(final MyFrg target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, then cast into the fragment field (where
    // there is one), kept for unbind, and given its listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text appears only in the
    // exception message when the view is missing.
    target.personalHead = Utils.findRequiredViewAsType(source, R.id.personal_head, "field 'personalHead'", CircleImageView.class);
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    // findRequiredView is used instead of the typed lookup because the plain View is also needed
    // for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.personal_layout, "field 'personalLayout' and method 'onclick'");
    // castView throws if personal_layout is not a RelativeLayout, naming the field in the message.
    target.personalLayout = Utils.castView(view, R.id.personal_layout, "field 'personalLayout'", RelativeLayout.class);
    personalLayoutView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onclick, so the fragment must tell the views apart by the
        // View it receives.
        target.onclick(p0);
      }
    });
    target.personalNext = Utils.findRequiredViewAsType(source, R.id.personal_next, "field 'personalNext'", ImageView.class);
    target.personalMessage = Utils.findRequiredViewAsType(source, R.id.personal_message, "field 'personalMessage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_layout, "field 'settingLayout' and method 'onclick'");
    target.settingLayout = Utils.castView(view, R.id.setting_layout, "field 'settingLayout'", RelativeLayout.class);
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.settingNext = Utils.findRequiredViewAsType(source, R.id.setting_next, "field 'settingNext'", ImageView.class);
    target.tempSize = Utils.findRequiredViewAsType(source, R.id.temp_size, "field 'tempSize'", TextView.class);
    // The field on the fragment is tv_shiming, but the view it holds is cast to ImageView, not
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_shiming, "field 'tv_shiming' and method 'onclick'");
    target.tv_shiming = Utils.castView(view, R.id.tv_shiming, "field 'tv_shiming'", ImageView.class);
    tvShimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout, "field 'myLayout' and method 'onclick'");
    target.myLayout = Utils.castView(view, R.id.my_layout, "field 'myLayout'", LinearLayout.class);
    myLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_mycode, "field 'checkMyCode' and method 'onclick'");
    target.checkMyCode = Utils.castView(view, R.id.check_mycode, "field 'checkMyCode'", ImageView.class);
    checkMyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_pushmessage, "field 'icPushMessage' and method 'onclick'");
    target.icPushMessage = Utils.castView(view, R.id.ic_pushmessage, "field 'icPushMessage'", ImageView.class);
    icPushMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_is_opencv, "field 'ic_is_opencv' and method 'onclick'");
    target.ic_is_opencv = Utils.castView(view, R.id.ic_is_opencv, "field 'ic_is_opencv'", ImageView.class);
    icIsOpencvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // clear_layout, tv_exit, ly_face and personal_signet_layout are looked up only for their click
    // listener; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.clear_layout, "method 'onclick'");
    clearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onclick'");
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_face, "method 'onclick'");
    lyFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_signet_layout, "method 'onclick'");
    personalSignetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first, so a second unbind call finds null and
    // throws instead of running twice.
    MyFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references while it lives on without a
    // view.
    target.personalHead = null;
    target.personalName = null;
    target.personalLayout = null;
    target.personalNext = null;
    target.personalMessage = null;
    target.settingLayout = null;
    target.settingNext = null;
    target.tempSize = null;
    target.tv_shiming = null;
    target.myLayout = null;
    target.checkMyCode = null;
    target.setting = null;
    target.icPushMessage = null;
    target.ic_is_opencv = null;

    // Each anonymous listener captures target, so removing it keeps the view from holding the
    // fragment after unbind. Every view set in the constructor is expected here; none of these
    // fields can be null before this point.
    personalLayoutView.setOnClickListener(null);
    personalLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    tvShimingView.setOnClickListener(null);
    tvShimingView = null;
    myLayoutView.setOnClickListener(null);
    myLayoutView = null;
    checkMyCodeView.setOnClickListener(null);
    checkMyCodeView = null;
    icPushMessageView.setOnClickListener(null);
    icPushMessageView = null;
    icIsOpencvView.setOnClickListener(null);
    icIsOpencvView = null;
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    lyFaceView.setOnClickListener(null);
    lyFaceView = null;
    personalSignetLayoutView.setOnClickListener(null);
    personalSignetLayoutView = null;
  }
}
