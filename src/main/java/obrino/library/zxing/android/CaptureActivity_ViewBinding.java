/*
 * Binds CaptureActivity's header, scanner and web views by id when constructed with the inflated
 * root, and wires clicks on the return layout to onclick. unbind reverses this once: it clears
 * every field and the click listener so the activity's views can be released.
 */
package obrino.library.zxing.android;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xixinelectronic.R;

import de.hdodenhof.circleimageview.CircleImageView;

import obrino.library.zxing.view.ViewfinderView;

/**
 * ButterKnife binding for CaptureActivity. It finds each bound view by id, casts it to the field's
 * type and routes the return click to onclick.
 */
public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View layoutReturnView;

  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not of the given class; the quoted
    // text names the field in that error.
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.icHeadpic = Utils.findRequiredViewAsType(source, R.id.ic_headpic, "field 'icHeadpic'", CircleImageView.class);
    // Looked up once as a plain View because it serves both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onclick'");
    target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
    layoutReturnView = view;
    // The debouncing listener drops a second click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.icHeadright = Utils.findRequiredViewAsType(source, R.id.ic_headright, "field 'icHeadright'", ImageView.class);
    target.icCup = Utils.findRequiredViewAsType(source, R.id.ic_cup, "field 'icCup'", ImageView.class);
    target.layouCup = Utils.findRequiredViewAsType(source, R.id.layou_cup, "field 'layouCup'", LinearLayout.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.textRight = null;
    target.icHeadpic = null;
    target.layoutReturn = null;
    target.icHeadright = null;
    target.icCup = null;
    target.layouCup = null;
    target.viewfinderView = null;
    target.webView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
  }
}
