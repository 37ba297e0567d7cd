/*
 * A GridLayoutManager built from a context and a span count, with no other behaviour, vertical by
 * default.
 */
package com.example.electronic.xixin.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid of spanCount columns.
 */
public class MyGridLayoutManger extends GridLayoutManager {

    public MyGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }
}
