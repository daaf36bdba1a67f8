package com.auto.maxplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Bounded waits for the screens' own threads. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Checks at most 200 times, 25 ms apart, for about 5 seconds. The last check still passes
        // if the condition turned true late.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until a thread posts to the main looper, then runs what it posted. */
    public static void mainLooperPost() throws InterruptedException {
        // Waits until something is queued on the main looper, then runs it on the test thread.
        until(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
