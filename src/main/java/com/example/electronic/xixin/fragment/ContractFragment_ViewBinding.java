/*
 * Binds a ContractFragment's view fields and click handlers to the views of an inflated layout,
 * and later releases them. The constructor looks up each required view by resource id, casts the
 * ones that back a fragment field, and gives eleven views a debouncing listener that forwards
 * every click to the fragment's single onClick. The clickable views are also kept in this object's
 * own fields so that unbind can detach their listeners. The constructor must run before unbind,
 * and unbind works only once; a second call throws.
 */
package com.example.electronic.xixin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

public class ContractFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and a null here is how a
   * repeated unbind is detected.
   */
  private ContractFragment target;

  /**
   * Each of these fields holds a view that received a click listener, kept only so unbind can
   * remove that listener; for the ly_ views this is the only reference, since the fragment has no
   * field for them.
   */
  private View imgRightView;

  private View tvHeadmiddleView;

  private View icDownView;

  private View lyPhotoView;

  private View lyPactView;

  private View lySdkView;

  private View lyAllView;

  private View lyWaitmeView;

  private View lyWaitotherView;

  private View lyWaitmeApproveView;

  private View lyWaitotherApproveView;

  /**
   * The source is the root view to search; each lookup throws if its id is missing, so the layout
   * must contain every id used below.
   */
  public ContractFragment_ViewBinding(final ContractFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a lookup failure message
    // points at both bindings that depend on this view.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onClick'");
    target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
    imgRightView = view;
    // The debouncing listener drops clicks that follow another too quickly, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this constructor calls the same onClick, so the fragment must tell the
        // views apart by the clicked view's id.
        target.onClick(clickedView);
      }
    });
    // These views are only assigned to fragment fields and get no listener, so nothing here keeps
    // a reference to them.
    target.tv_wait_count = Utils.findRequiredViewAsType(source, R.id.tv_wait_count, "field 'tv_wait_count'", TextView.class);
    target.tv_waitme_count = Utils.findRequiredViewAsType(source, R.id.tv_waitme_count, "field 'tv_waitme_count'", TextView.class);
    target.ly_content = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'ly_content'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ly_nodata = Utils.findRequiredViewAsType(source, R.id.ly_nodata, "field 'ly_nodata'", LinearLayout.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", RelativeLayout.class);
    target.linear_xixin = Utils.findRequiredViewAsType(source, R.id.linear_xixin, "field 'linear_xixin'", RelativeLayout.class);
    target.xixin_numb = Utils.findRequiredViewAsType(source, R.id.xixin_numb, "field 'xixin_numb'", TextView.class);
    target.ptrDefaultFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrDefaultFrameLayout, "field 'ptrDefaultFrameLayout'", PtrDefaultFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_headmiddle, "field 'tvHeadmiddle' and method 'onClick'");
    target.tvHeadmiddle = Utils.castView(view, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    tvHeadmiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_down, "field 'icDown' and method 'onClick'");
    target.icDown = Utils.castView(view, R.id.ic_down, "field 'icDown'", ImageView.class);
    icDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // ly_photo, like the other ly_ views below, is bound only for its click, so no cast is done
    // and nothing is assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.ly_photo, "method 'onClick'");
    lyPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_pact, "method 'onClick'");
    lyPactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sdk, "method 'onClick'");
    lySdkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_all, "method 'onClick'");
    lyAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_waitme, "method 'onClick'");
    lyWaitmeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_waitother, "method 'onClick'");
    lyWaitotherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_waitme_approve, "method 'onClick'");
    lyWaitmeApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_waitother_approve, "method 'onClick'");
    lyWaitotherApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ContractFragment target = this.target;
    // The target is read into a local and checked first, so a second unbind fails before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields are nulled marks the bindings as gone even if a later
    // step throws.
    this.target = null;

    // Nulling the fragment's fields stops the fragment from holding on to views from a layout that
    // is being torn down.
    target.img_right = null;
    target.tv_wait_count = null;
    target.tv_waitme_count = null;
    target.ly_content = null;
    target.recyclerView = null;
    target.ly_nodata = null;
    target.layout_title = null;
    target.linear_xixin = null;
    target.xixin_numb = null;
    target.ptrDefaultFrameLayout = null;
    target.tvHeadmiddle = null;
    target.icDown = null;

    // Each listener captures the fragment, so removing it from the view breaks the link from view
    // to fragment; the field is then nulled so this object holds no view either.
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    tvHeadmiddleView.setOnClickListener(null);
    tvHeadmiddleView = null;
    icDownView.setOnClickListener(null);
    icDownView = null;
    lyPhotoView.setOnClickListener(null);
    lyPhotoView = null;
    lyPactView.setOnClickListener(null);
    lyPactView = null;
    lySdkView.setOnClickListener(null);
    lySdkView = null;
    lyAllView.setOnClickListener(null);
    lyAllView = null;
    lyWaitmeView.setOnClickListener(null);
    lyWaitmeView = null;
    lyWaitotherView.setOnClickListener(null);
    lyWaitotherView = null;
    lyWaitmeApproveView.setOnClickListener(null);
    lyWaitmeApproveView = null;
    lyWaitotherApproveView.setOnClickListener(null);
    lyWaitotherApproveView = null;
  }
}
