/*
 * Binds SelectPersonActivity's twenty view fields and sends clicks on five of them to its click
 * method. All five share one DebouncingOnClickListener. Each clickable view is first found under
 * its numeric id with findRequiredView, then cast to its field's type, and kept in a field of its
 * own so unbind can remove the listener. The constructor fills everything at once; unbind may run
 * at most once, and afterwards the activity's fields are null.
 */
package com.example.electronic.xixincontract.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.electronic.xixin.uitl.UitlEditText;
import com.example.electronic.xixin.view.SideBar;
import com.example.xixinelectronic.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife binding for SelectPersonActivity, written by hand in the generated form. Its
 * @OnClick names five ids by number (public.xml pins them): ic_annul, ic_headleft,
 * layout_return, rel_no_content and rel_to_organiz, all routed to click.
 */
public class SelectPersonActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private SelectPersonActivity target;

  /**
   * The five clickable views, held only so unbind can detach their listener.
   */
  private View icAnnulView;
  private View icHeadleftView;
  private View layoutReturnView;
  private View relNoContentView;
  private View relToOrganizView;

  public SelectPersonActivity_ViewBinding(final SelectPersonActivity target, View source) {
    this.target = target;

    View view;
    // One listener instance serves all five views; click receives the tapped view and must tell
    // the views apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    };
    // findRequiredView throws IllegalStateException, with this description in the message, when
    // the id is not in source; castView then throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, 2131296670, "field 'layoutReturn' and method 'click'");
    target.layoutReturn = Utils.castView(view, 2131296670, "field 'layoutReturn'", LinearLayout.class);
    layoutReturnView = view;
    view.setOnClickListener(click);
    // Views without a click binding are found and type-checked in one step.
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.icHeadpic = Utils.findRequiredViewAsType(source, R.id.ic_headpic, "field 'icHeadpic'", CircleImageView.class);
    target.icHeadright = Utils.findRequiredViewAsType(source, R.id.ic_headright, "field 'icHeadright'", ImageView.class);
    // Same two steps as for layoutReturn: find the view by number, then cast it to the field's
    // type, here ImageView.
    view = Utils.findRequiredView(source, 2131296525, "field 'icHeadleft' and method 'click'");
    target.icHeadleft = Utils.castView(view, 2131296525, "field 'icHeadleft'", ImageView.class);
    icHeadleftView = view;
    view.setOnClickListener(click);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
    target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.addEtSearch = Utils.findRequiredViewAsType(source, R.id.add_etSearch, "field 'addEtSearch'", UitlEditText.class);
    // icAnnul and the two RelativeLayouts below follow the same pattern; because their fields are
    // typed, a change of view type in the layout fails here at bind time.
    view = Utils.findRequiredView(source, 2131296504, "field 'icAnnul' and method 'click'");
    target.icAnnul = Utils.castView(view, 2131296504, "field 'icAnnul'", ImageView.class);
    icAnnulView = view;
    view.setOnClickListener(click);
    target.rySearch = Utils.findRequiredViewAsType(source, R.id.ry_search, "field 'rySearch'", RelativeLayout.class);
    target.imgNoContent = Utils.findRequiredViewAsType(source, R.id.img_no_content, "field 'imgNoContent'", ImageView.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'imgRefresh'", ImageView.class);
    target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tvNoContent'", TextView.class);
    view = Utils.findRequiredView(source, 2131296846, "field 'relNoContent' and method 'click'");
    target.relNoContent = Utils.castView(view, 2131296846, "field 'relNoContent'", RelativeLayout.class);
    relNoContentView = view;
    view.setOnClickListener(click);
    target.layoutFrame = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'layoutFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, 2131296847, "field 'relToOrganiz' and method 'click'");
    target.relToOrganiz = Utils.castView(view, 2131296847, "field 'relToOrganiz'", RelativeLayout.class);
    relToOrganizView = view;
    view.setOnClickListener(click);
    target.lyCon = Utils.findRequiredViewAsType(source, R.id.ly_con, "field 'lyCon'", LinearLayout.class);
    target.lyBody = Utils.findRequiredViewAsType(source, R.id.ly_body, "field 'lyBody'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectPersonActivity target = this.target;
    // Calling unbind again after the release throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views the activity holds; any of them used after unbind is
    // null.
    target.layoutReturn = null;
    target.tvHeadmiddle = null;
    target.icHeadpic = null;
    target.icHeadright = null;
    target.icHeadleft = null;
    target.textRight = null;
    target.lvContact = null;
    target.sidrbar = null;
    target.dialog = null;
    target.addEtSearch = null;
    target.icAnnul = null;
    target.rySearch = null;
    target.imgNoContent = null;
    target.imgRefresh = null;
    target.tvNoContent = null;
    target.relNoContent = null;
    target.layoutFrame = null;
    target.relToOrganiz = null;
    target.lyCon = null;
    target.lyBody = null;

    // Removing the listeners keeps the views from holding the shared listener, which in turn holds
    // the activity.
    icAnnulView.setOnClickListener(null);
    icAnnulView = null;
    icHeadleftView.setOnClickListener(null);
    icHeadleftView = null;
    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
    relNoContentView.setOnClickListener(null);
    relNoContentView = null;
    relToOrganizView.setOnClickListener(null);
    relToOrganizView = null;
  }
}
