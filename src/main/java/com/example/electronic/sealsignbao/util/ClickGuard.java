/*
 * Keeps one static timestamp of the last allowed click, shared across the app and guarded by
 * synchronized, which canClick compares with the elapsed-since-boot clock.
 */
package com.example.electronic.sealsignbao.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: after an allowed click, every click within INTERVAL_MS is refused. One
 * guard for the whole app, so a quick tap on another button is refused too.
 */
public class ClickGuard {
    public static final long INTERVAL_MS = 1000;
    /**
     * Starting at -INTERVAL_MS lets the very first click pass, even at time 0.
     */
    private static long lastClickTime = -INTERVAL_MS;

    private ClickGuard() {
    }

    /**
     * True when at least INTERVAL_MS passed since the last allowed click; that click's time is
     * then recorded. A refused click does not restart the interval.
     */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click allowed at 5000 ms, a click at 5600 is refused (600 < 1000) and
        // one at 6000 passes (1000 is not < 1000). A time earlier than lastClickTime is let
        // through.
        if (now - lastClickTime < INTERVAL_MS && now >= lastClickTime) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
