/*
 * Looks up the sixteen views ContractSignDetailActivity uses, from layout sections and lists to
 * header icons, and stores each in its activity field. Four of them, img_back, img_right,
 * tv_contract_type and ic_qrcode, get debounced listeners that all call listen, which must tell
 * them apart by view id. ic_qrcode has no activity field, so this binding holds the only reference
 * to it. unbind reverses everything and may run only once.
 */
package com.example.electronic.xixincontract.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

/**
 * ButterKnife binding for ContractSignDetailActivity, written by hand in the generated form: each
 * bound view is looked up by id and cast to its field's type; the four click ids go to listen.
 */
public class ContractSignDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private ContractSignDetailActivity target;

  /**
   * These are kept only so unbind can detach their listeners.
   */
  private View imgBackView;
  private View imgRightView;
  private View tvContractTypeView;
  private View icQrcodeView;

  public ContractSignDetailActivity_ViewBinding(final ContractSignDetailActivity target, View source) {
    this.target = target;

    View view;
    target.layout08 = Utils.findRequiredViewAsType(source, R.id.layout08, "field 'layout08'", LinearLayout.class);
    target.tvItemUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'tvItemUsername'", TextView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.ryBtn = Utils.findRequiredViewAsType(source, R.id.ry_btn, "field 'ryBtn'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // This id is taken from com.gj.base.lib.R rather than the app's R class.
    target.scrollView = Utils.findRequiredViewAsType(source, com.gj.base.lib.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    target.detailGridlist = Utils.findRequiredViewAsType(source, R.id.detail_gridlist, "field 'detailGridlist'", RecyclerView.class);
    // The view is found as a plain View first because it serves as both a field and a click
    // source; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'listen'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'listen'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_type, "field 'tv_contract_type' and method 'listen'");
    target.tv_contract_type = Utils.castView(view, R.id.tv_contract_type, "field 'tv_contract_type'", TextView.class);
    tvContractTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
    target.tv_contract_num = Utils.findRequiredViewAsType(source, R.id.tv_contract_num, "field 'tv_contract_num'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // view_line is stored as a plain View, so no cast takes place and any view type in the layout
    // fits.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.img_getwh = Utils.findRequiredViewAsType(source, R.id.img_getwh, "field 'img_getwh'", ImageView.class);
    // ic_qrcode is looked up only for its click, so its description names just the method.
    view = Utils.findRequiredView(source, R.id.ic_qrcode, "method 'listen'");
    icQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractSignDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set back to null, so the activity must not touch these views after unbind.
    target.layout08 = null;
    target.tvItemUsername = null;
    target.tvItemTime = null;
    target.layoutTitle = null;
    target.ryBtn = null;
    target.listView = null;
    target.scrollView = null;
    target.tv_file_name = null;
    target.detailGridlist = null;
    target.imgBack = null;
    target.imgRight = null;
    target.tv_contract_type = null;
    target.tv_contract_num = null;
    target.tvTitle = null;
    target.view_line = null;
    target.img_getwh = null;

    // Listeners are removed before the references are dropped, so none of the four views can call
    // listen on the released activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    tvContractTypeView.setOnClickListener(null);
    tvContractTypeView = null;
    icQrcodeView.setOnClickListener(null);
    icQrcodeView = null;
  }
}
