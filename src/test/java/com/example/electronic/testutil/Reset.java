/*
 * Uses reflection to clear static state that tests sharing one JVM would otherwise pass on to each
 * other. Each test's setUp calls statics before anything else.
 */
package com.example.electronic.testutil;

import com.example.electronic.sealsignbao.util.ClickGuard;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** Static state that an earlier test in the same JVM can leave behind. */
public final class Reset {

    /**
     * ButterKnife's debounce flag and ClickGuard's last click, so the first tap of a test counts, and
     * EventBus's default bus, so the screens of earlier tests no longer receive events.
     */
    public static void statics() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Long.MIN_VALUE / 2 puts the last click far in the past without overflow when it is
        // subtracted from the current time. For example, about 1.7e12 minus about -4.6e18 is about
        // 4.6e18, which stays below Long.MAX_VALUE.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", Long.MIN_VALUE / 2);
        // With defaultInstance null, the next EventBus.getDefault() creates a fresh bus with no
        // subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
