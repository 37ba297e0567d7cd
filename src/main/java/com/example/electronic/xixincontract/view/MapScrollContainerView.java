/*
 * A plain LinearLayout subclass with only the constructor that layout inflation uses, so it is
 * created from XML.
 */
package com.example.electronic.xixincontract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar above a seal tag that holds its edit controls; shown while the tag is edited.
 */
public class MapScrollContainerView extends LinearLayout {

    public MapScrollContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
