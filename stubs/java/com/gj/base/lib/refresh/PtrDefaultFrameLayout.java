// Stand-in for com.gj.base.lib.refresh.PtrDefaultFrameLayout of the project's com.gj.base.lib module, which no
// registry serves: ultra-ptr's pull-to-refresh frame layout with the library's classic header (arrow, "下拉刷新"
// text, last update time) already set, usable straight from a layout. Everything else is PtrFrameLayout's:
// setPtrHandler(PtrHandler), refreshComplete(), autoRefresh(), ...
package com.gj.base.lib.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PtrDefaultFrameLayout extends PtrClassicFrameLayout {
    public PtrDefaultFrameLayout(Context context) {
        super(context);
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
