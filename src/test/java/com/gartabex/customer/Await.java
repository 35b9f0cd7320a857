package com.gartabex.customer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper (and its clock) until a condition holds: HTTP replies arrive on it. */
public final class Await {
    public static <T> T until(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        T value = condition.call();
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            value = condition.call();
        }
        return value;
    }

    /** The next activity the app starts. */
    public static Intent nextActivity() throws Exception {
        Intent intent = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("no activity started", intent);
        return intent;
    }
}
