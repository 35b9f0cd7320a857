package com.gartabex.customer;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.gartabex.customer.activity.CustomerServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J60: every screen's statistics calls (the real Umeng library, no network here) record a session
 * and leave it working through pause and resume; MENU is taken for the options menu, BACK closes the screen.
 */
public class UmengAnalyticsActivityTest extends AppTest {

    @Test
    public void screenWorksWithStatistics() throws Exception {
        ActivityController<CustomerServiceActivity> page = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
        SharedPreferences umeng = page.get().getSharedPreferences("umeng_general_config", 0);
        until(() -> umeng.getLong("a_start_time", 0) > 0); // the library has the resume
        page.pause().stop();
        until(() -> umeng.getLong("a_start_time", 0) == 0); // and the pause
        umeng.edit().putLong("a_end_time", System.currentTimeMillis() - 31000).commit(); // back after over 30 s: a new session
        page.restart().start().resume();
        assertTrue("a session recorded", until(() -> umeng.contains("session_id")));
        view(page.get().getWindow().getDecorView(), "客服电话：400-000-0000");
        assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
