/*
 * Connects SettingActivity's fields to the views found under source and routes clicks on fifteen
 * views to its onclick method. The constructor looks up each view by id, assigns it to the target
 * field and, for clickable views, keeps the view in a private field and installs a
 * DebouncingOnClickListener. unbind undoes all of this once: it nulls the target fields, removes
 * each listener and forgets the kept views. A second unbind call throws IllegalStateException.
 */
package com.example.electronic.xixin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners. Four of them, exit, return, the
   * face-sign row and the face-login row, have no matching field in SettingActivity.
   */
  private View changepwdLayoutView;
  private View updateLayoutView;
  private View clearLayoutView;
  private View shareLayoutView;
  private View downloadLayoutView;
  private View shutLayoutView;
  private View pushMessageView;
  private View isOpenCvView;
  private View faceSignView;
  private View showAllView;
  private View changeLayoutView;
  private View exitView;
  private View layoutReturnView;
  private View faceSignLayoutView;
  private View faceLoginLayoutView;

  /**
   * source is the root searched by id. The local view is reused and holds the most recent
   * clickable view found.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not the given class. The
    // quoted text names the field in that error.
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.icHeadright = Utils.findRequiredViewAsType(source, R.id.ic_headright, "field 'icHeadright'", ImageView.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", ImageView.class);
    // Clickable fields take two steps: findRequiredView, then castView to check the type. The same
    // object then serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.changepwd_layout, "field 'changepwdLayout' and method 'onclick'");
    target.changepwdLayout = Utils.castView(view, R.id.changepwd_layout, "field 'changepwdLayout'", RelativeLayout.class);
    changepwdLayoutView = view;
    // The debouncing listener passes a tap to onclick and ignores further taps until it
    // re-enables, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.update_layout, "field 'updateLayout' and method 'onclick'");
    target.updateLayout = Utils.castView(view, R.id.update_layout, "field 'updateLayout'", RelativeLayout.class);
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
    target.tempSize = Utils.findRequiredViewAsType(source, R.id.temp_size, "field 'tempSize'", TextView.class);
    // This id comes from another module's R class, com.gj.base.lib.R, not from the app's own R.
    target.right = Utils.findRequiredViewAsType(source, com.gj.base.lib.R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clear_layout, "field 'clearLayout' and method 'onclick'");
    target.clearLayout = Utils.castView(view, R.id.clear_layout, "field 'clearLayout'", RelativeLayout.class);
    clearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onclick'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.download_layout, "field 'downloadLayout' and method 'onclick'");
    target.downloadLayout = Utils.castView(view, R.id.download_layout, "field 'downloadLayout'", RelativeLayout.class);
    downloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.shut = Utils.findRequiredViewAsType(source, R.id.shut, "field 'shut'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shut_layout, "field 'shutLayout' and method 'onclick'");
    target.shutLayout = Utils.castView(view, R.id.shut_layout, "field 'shutLayout'", RelativeLayout.class);
    shutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Here the icon itself is the click target, unlike the rows above, where the RelativeLayout
    // receives the click.
    view = Utils.findRequiredView(source, R.id.ic_pushmessage, "field 'icPushMessage' and method 'onclick'");
    target.icPushMessage = Utils.castView(view, R.id.ic_pushmessage, "field 'icPushMessage'", ImageView.class);
    pushMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_is_opencv, "field 'ic_is_opencv' and method 'onclick'");
    target.ic_is_opencv = Utils.castView(view, R.id.ic_is_opencv, "field 'ic_is_opencv'", ImageView.class);
    isOpenCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_face_sign, "field 'ic_face_sign' and method 'onclick'");
    target.ic_face_sign = Utils.castView(view, R.id.ic_face_sign, "field 'ic_face_sign'", ImageView.class);
    faceSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_show_all, "field 'ic_show_all' and method 'onclick'");
    target.ic_show_all = Utils.castView(view, R.id.ic_show_all, "field 'ic_show_all'", ImageView.class);
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.now_bbh = Utils.findRequiredViewAsType(source, R.id.now_bbh, "field 'now_bbh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_layout, "field 'changeLayout' and method 'onclick'");
    target.changeLayout = Utils.castView(view, R.id.change_layout, "field 'changeLayout'", RelativeLayout.class);
    changeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Listened to but not stored on the target; onclick tells these views apart only by id.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onclick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Runs the same onclick as the rest; the return case there finishes the activity.
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onclick'");
    layoutReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The face-sign and face-login rows both reach the same onclick branch as the ic_face_sign
    // icon.
    view = Utils.findRequiredView(source, R.id.ly_face_sign, "method 'onclick'");
    faceSignLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_face_login, "method 'onclick'");
    faceLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here with a clear message, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the guard above trips on any later call.
    this.target = null;

    // Nulls every view field the constructor set on the activity.
    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.icHeadright = null;
    target.pwd = null;
    target.changepwdLayout = null;
    target.update = null;
    target.updateLayout = null;
    target.clear = null;
    target.tempSize = null;
    target.right = null;
    target.clearLayout = null;
    target.share = null;
    target.shareLayout = null;
    target.download = null;
    target.downloadLayout = null;
    target.shut = null;
    target.shutLayout = null;
    target.icPushMessage = null;
    target.ic_is_opencv = null;
    target.ic_face_sign = null;
    target.ic_show_all = null;
    target.now_bbh = null;
    target.changeLayout = null;
    target.tvPhone = null;

    // Removing the listeners matters because each anonymous listener holds the target activity;
    // afterwards the kept views no longer reach it.
    changepwdLayoutView.setOnClickListener(null);
    changepwdLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    downloadLayoutView.setOnClickListener(null);
    downloadLayoutView = null;
    shutLayoutView.setOnClickListener(null);
    shutLayoutView = null;
    pushMessageView.setOnClickListener(null);
    pushMessageView = null;
    isOpenCvView.setOnClickListener(null);
    isOpenCvView = null;
    faceSignView.setOnClickListener(null);
    faceSignView = null;
    showAllView.setOnClickListener(null);
    showAllView = null;
    changeLayoutView.setOnClickListener(null);
    changeLayoutView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
    faceSignLayoutView.setOnClickListener(null);
    faceSignLayoutView = null;
    faceLoginLayoutView.setOnClickListener(null);
    faceLoginLayoutView = null;
  }
}
