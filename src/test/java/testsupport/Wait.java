/*
 * until polls the condition every 20 ms, draining the main looper between polls so callbacks
 * posted by worker threads run on the test thread, and throws an AssertionError naming what after
 * 15 seconds.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the SDK's worker threads talk to the stand-in server. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever the main looper still holds once the condition is true, so follow-up
        // callbacks finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
