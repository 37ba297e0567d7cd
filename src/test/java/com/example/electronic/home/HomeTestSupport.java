/*
 * Shared RecyclerView helpers for the home tests. rows reads the adapter's item count, which
 * includes rows not laid out. tapRow lays the list out, lets the click guard's interval pass, and
 * clicks one row's item view.
 */
package com.example.electronic.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

/** Helpers of the home tests: rows of a list and taps that pass the app's click guard. */
final class HomeTestSupport {

    /** Lays the list out and taps its row at position. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // ClickGuard lets one tap a second through
        // findViewHolderForAdapterPosition gives null for a row outside the laid-out 1280 pixels,
        // so position must be among the rows that fit.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
