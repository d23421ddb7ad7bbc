/*
 * Provides a polling wait that drives the main looper between checks, so that posted callbacks get
 * to run.
 */
package com.cyridor.android.testsupport;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: the app's network calls run on real background threads and post their results to
 * the main looper, which Robolectric (paused looper mode) runs only when a test idles it.
 */
public final class Await {
    private Await() {
    }

    /** Idles the main looper until the condition holds (true) or 10 seconds pass (false). */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before the check, so a result that is already posted counts on
            // the first pass.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns false, which makes the caller's
                // assertTrue fail as a timeout would.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
