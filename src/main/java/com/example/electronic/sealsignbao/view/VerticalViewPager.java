/*
 * Makes a ViewPager page vertically in two parts that must stay in step. The page transformer
 * moves each page from the slot ViewPager lays it out in to the matching slot below. swapXY maps
 * every touch so that ViewPager's horizontal drag logic reads a vertical swipe as a horizontal
 * one. Both intercept and touch handling pass the event through swapXY before the superclass sees
 * it.
 */
package com.example.electronic.sealsignbao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages follow one another from top to bottom: each page is drawn shifted from
 * its horizontal slot to a vertical one, and touches have their axes swapped, so a vertical swipe
 * turns the page.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // ViewPager places a page at position p one width to the right. The -p width shift
                // cancels that and the p height shift moves it down, so at p = 1 the next page
                // sits exactly one height below, and at p = 0 it does not move.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        // Over-scroll effects follow the horizontal axis that ViewPager believes it scrolls, so
        // none is shown.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales y into the width range and x into the height range. On a 1080 x 1920 view, a
        // touch at (0, 1920) becomes (1080, 0), so dragging up the screen reads as dragging left,
        // which pages forward. The event object itself is changed.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original point, so when the pager does not
        // intercept, the child views get the event in their own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
