package com.example.electronic.sealsignbao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickGuardTest {

    @Test
    public void refusesClicksWithinTheIntervalOfTheLastAllowedOne() {
        // A click of an earlier test may still be recorded: move past it first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickGuard.INTERVAL_MS));
        assertTrue(ClickGuard.canClick());
        assertFalse(ClickGuard.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickGuard.INTERVAL_MS - 1));
        assertFalse(ClickGuard.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(ClickGuard.canClick());
    }

    @Test
    public void formatTimeTellsHowLongAgo() {
        String now = "2024-05-01 10:00";
        assertEquals("刚刚", DateUtils.formatTime("2024-05-01 10:00:30", now));
        assertEquals("45分钟前", DateUtils.formatTime("2024-05-01 09:15", now));
        assertEquals("23小时前", DateUtils.formatTime("2024-04-30 10:01", now));
        assertEquals("2024-04-30 10:00", DateUtils.formatTime("2024-04-30 10:00", now));
        assertEquals("2024-05-02 08:00", DateUtils.formatTime("2024-05-02 08:00", now));
    }
}
