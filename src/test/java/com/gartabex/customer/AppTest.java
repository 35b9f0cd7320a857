package com.gartabex.customer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.koushikdutta.ion.Ion;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the backend stand-in with fresh state, and no session left in Ion
 * (a static instance that outlives a test) from the test before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        Ion.getDefault(RuntimeEnvironment.getApplication()).getCookieMiddleware().clear();
    }

    /** Runs the main looper (and its clock) until the condition holds: replies arrive on it. */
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
