/*
 * Polls a condition for up to 10 seconds, idling the main looper before each check so callbacks
 * posted by server replies run on the test thread. It sleeps 10 ms between tries. On timeout or
 * interruption it fails the test with an AssertionError.
 */
package com.example.electronic.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for callbacks of calls to the server stand-in, running the main looper meanwhile. */
public final class Await {

    public static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so a condition that has just become
            // true still passes even if the deadline has passed.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
