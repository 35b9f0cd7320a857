package com.gartabex.customer;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.gartabex.customer.activity.CustomerServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J60: every screen's statistics calls (the real Umeng library, no network here) leave it working
 * through pause and resume; MENU is taken for the options menu, BACK closes the screen.
 */
public class UmengAnalyticsActivityTest extends AppTest {

    @Test
    public void screenWorksWithStatistics() throws Exception {
        ActivityController<CustomerServiceActivity> page = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
        page.pause().stop().restart().start().resume();
        view(page.get().getWindow().getDecorView(), "客服电话：400-000-0000");
        assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
