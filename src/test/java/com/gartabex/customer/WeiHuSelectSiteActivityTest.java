/*
 * Checks the site picker opened from the super-admin car list. Tapping the title sends an intent
 * that builds the picker, which names the current site and lists three sites in pinyin order. A
 * touch on the letter bar shows the letter Q and selects the first site under it. Picking that
 * site sets an OK result carrying its id. Fed back to the car list, that result retitles it and
 * reloads both tabs for the new site.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.activity.WeiHuSelectSiteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The site picker lists the staff's sites by pinyin, the letter bar jumps, a pick retitles and reloads the car lists. */
public class WeiHuSelectSiteActivityTest extends OperationsTest {

    @Test
    public void sortedSitesLetterJumpAndPick() throws Exception {
        loginAs("U2002");
        Activity screen = Robolectric.buildActivity(WeiHuCarListSuperAdminActivity.class).setup().get();
        screen.findViewById(R.id.title_rv_title).performClick();
        Intent open = nextActivity();
        assertEquals(WeiHuSelectSiteActivity.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(WeiHuSelectSiteActivity.class, open).setup().get();
        assertEquals("东湖网点", ((TextView) picker.findViewById(R.id.activity_wei_hu_select_site_tv_site_name)).getText().toString());
        ListView sites = (ListView) picker.findViewById(R.id.activity_wei_hu_select_site_lv_sites);
        rows(sites, 3);
        // In pinyin order these are Donghu, Gaoxinqu and Quancheng, so the only Q site is row 2.
        String[] names = {"东湖网点", "高新区网点", "泉城广场网点"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(sites, i), R.id.adapter_site_weihu_list_item_tv_name));
        }

        // Both the touch time and the event time are the current uptime, so the event reads as a
        // fresh press.
        View bar = picker.findViewById(R.id.activity_wei_hu_select_site_sb);
        long now = SystemClock.uptimeMillis();
        // Y = height × 16.5 / 27 is the middle of index 16 of 27 equal slots, the slot the test
        // expects to read Q. The small x of 5 keeps the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 16.5f / 27, 0));
        TextView letter = (TextView) picker.findViewById(R.id.activity_wei_hu_select_site_tv_letter);
        assertEquals("Q", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // The selection moves after the letter is shown, so the test waits for row 2, the first Q
        // site.
        assertEquals(2, (int) until(() -> sites.getSelectedItemPosition() == 2 ? 2 : null));

        sites.performItemClick(row(sites, 2), 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("S2", picked.getStringExtra("siteId"));
        // The picker and the car list were built separately, so the picker's result is handed to
        // the car list by hand, as onActivityResult would receive it.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals("泉城广场网点", ((TextView) screen.findViewById(R.id.title_tv_title)).getText().toString());
        // After the pick to S2, tab 0 must show one car and tab 1 three, proving both tabs
        // reloaded for the new site.
        rows(WeiHuCarListAdminActivityTest.tab(screen, 0), 1);
        rows(WeiHuCarListAdminActivityTest.tab(screen, 1), 3);
    }
}
