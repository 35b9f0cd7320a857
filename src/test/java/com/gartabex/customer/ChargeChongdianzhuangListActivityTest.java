/*
 * Opens ChargeChongdianzhuangListActivity for site C2 with charge type CHARGE1104 and checks its
 * three ViewPager tabs. Each tab is a fragment holding a pull-to-refresh list of piles. On tab 0,
 * with P201's first gun in CHARGE0704, AT-CD-01 is not among the first page of 10; a pull adds it
 * as the 11th row. Once that gun is set to CHARGE0701 and REFRESH_ACTION is broadcast, AT-CD-01
 * comes first. The test also checks the opening rows of tabs 2 and 1, opening a pile's detail, and
 * how a failing page is shown and retried.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangXiangQingActivity;
import com.gartabex.customer.view.refresh.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A site's piles in three tabs (idle, fast, slow first), paged, refreshed, each opening the pile detail. */
public class ChargeChongdianzhuangListActivityTest extends ChargingTest {
    /**
     * Set in the test before tab is first called; tab reads it to find the pager.
     */
    private ChargeChongdianzhuangListActivity activity;

    private PullToRefreshListView tab(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Running the main looper after switching lets the pager create the fragment page, so
        // getPage below has a view to search.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (PullToRefreshListView) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position)
                .getView().findViewById(R.id.fragment_charge_chongdianzhuang_lv);
    }

    private static String pileNo(ListView list, int row) {
        // A row built with a null convertView comes straight from the adapter's data, so no
        // on-screen row is needed.
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.adapter_charge_chongdianzhuang_list_item_tv_no)).getText().toString();
    }

    @Test
    public void tabsOrderPagesRefreshAndOpenThePile() throws Exception {
        loginAs("U1001");
        server.find("chargePiles", "PILE_ID", "P201").getAsJsonArray("GUNS").get(0).getAsJsonObject().addProperty("STATUS", "CHARGE0704");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChargeChongdianzhuangListActivity.class)
                .putExtra("type", "1").putExtra("charge_type", "CHARGE1104")
                .putExtra("site_name", "奥体充电站").putExtra("site_id", "C2");
        activity = Robolectric.buildActivity(ChargeChongdianzhuangListActivity.class, start).setup().get();
        assertEquals("奥体充电站", ((TextView) activity.findViewById(R.id.title_tv_title)).getText().toString());

        PullToRefreshListView idle = tab(0);
        ListView list = idle.getRefreshableView();
        // The lambda yields 10 only when exactly ten rows are listed, so the cast and check run on
        // the first full page.
        assertEquals(10, (int) until(() -> list.getCount() == 10 ? 10 : null));
        assertEquals("AT-CD-02", pileNo(list, 0));
        pull(idle, idle.getRefreshableView(), true);
        // The pull loads one more row, 11 in all, with AT-CD-01 last at index 10.
        assertEquals(11, (int) until(() -> list.getCount() == 11 ? 11 : null));
        assertEquals("AT-CD-01", pileNo(list, 10));

        server.find("chargePiles", "PILE_ID", "P201").getAsJsonArray("GUNS").get(0).getAsJsonObject().addProperty("STATUS", "CHARGE0701");
        // The broadcast goes through LocalBroadcastManager, the same channel REFRESH_ACTION is
        // sent on within the app.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ChargeChongdianzhuangListActivity.REFRESH_ACTION));
        // The reload drops back to one page of 10, now with AT-CD-01 first.
        until(() -> list.getCount() == 10 && "AT-CD-01".equals(pileNo(list, 0)));
        assertEquals("AT-CD-01", pileNo(list, 0));

        // The slow tab is visited before the fast one, and each is awaited until it holds 10 rows.
        ListView slow = tab(2).getRefreshableView();
        until(() -> slow.getCount() == 10);
        assertEquals("AT-CD-06", pileNo(slow, 0));
        ListView fast = tab(1).getRefreshableView();
        until(() -> fast.getCount() == 10);
        assertEquals("AT-CD-01", pileNo(fast, 0));

        // Row 0 of the fast tab is P201, and the detail receives the list's charge type.
        fast.performItemClick(null, 0, 0);
        Intent detail = nextActivity();
        assertEquals(ChargeChongdianzhuangXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P201", detail.getStringExtra("PILE_ID"));
        assertEquals("CHARGE1104", detail.getStringExtra("CHARGE_TYPE"));

        // a failed page shows the placeholder over the rows; its retry empties them on screen too
        server.table("chargePiles").add("unreadable");
        // A plain string in chargePiles cannot be read as a pile, which is what makes the next
        // page load fail.
        PullToRefreshListView fastPull = tab(1);
        pull(fastPull, fast, true);
        // The placeholder is found through the list's parent, where it sits beside the pull list.
        View placeholder = ((View) fastPull.getParent()).findViewById(R.id.fragment_charge_chongdianzhuang_list_iv_nodata);
        until(() -> placeholder.getVisibility() == View.VISIBLE);
        placeholder.performClick();
        // Right after the retry tap, the list has no rows.
        assertEquals(0, fast.getCount());
    }
}
