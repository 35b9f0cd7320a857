package com.gartabex.customer;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.gartabex.customer.activity.CustomerServiceActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Every screen's statistics calls (the real Umeng library, no network here) record a session
 * and leave it working through pause and resume; MENU is taken for the options menu, BACK closes the screen.
 */
public class UmengAnalyticsActivityTest extends AppTest {

    @Test
    public void screenWorksWithStatistics() throws Exception {
        MobclickAgent.setSessionContinueMillis(-1); // each resume starts a session, as one after Umeng's 30 s gap does
        ActivityController<CustomerServiceActivity> page = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
        page.pause().stop().restart().start().resume();
        assertTrue("a session recorded", until(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.startsWith("Start new session"))));
        MobclickAgent.setSessionContinueMillis(30000);
        view(page.get().getWindow().getDecorView(), "客服电话：400-000-0000");
        assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
