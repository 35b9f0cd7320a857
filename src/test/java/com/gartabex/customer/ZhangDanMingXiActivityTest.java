/*
 * Checks the bill detail screen and the user centre's bill list. On the detail screen each radio
 * button switches a ViewPager page whose pull-to-refresh list shows one kind of record. The test
 * joins a row's five texts with "|" and compares them whole. The user centre's bill menu opens a
 * single list of the same trades, newest first.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.AccountListActivity;
import com.gartabex.customer.activity.UserCenterActivity;
import com.gartabex.customer.activity.ZhangDanMingXiActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The bill's recharge, payment and withdrawal records, and all trades together. */
public class ZhangDanMingXiActivityTest extends AppTest {
    /**
     * The five text views read from each record row, in the order row() joins them.
     */
    private static final int[] ROW = {R.id.tv_chongzhileixing_item, R.id.tv_chongzhifangshi_item,
            R.id.tv_chongzhi_money, R.id.tv_chongzhiriqi_item, R.id.tv_chongzhistate_item};

    /** The texts of a row of the tab's records, once loaded. */
    private static String row(ZhangDanMingXiActivity bills, int tab, int radio, int row) throws Exception {
        // The click switches the pager. Idling the main looper lets the page switch and the
        // fragment's view creation finish before the page is read.
        bills.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) bills.findViewById(R.id.vp_public_activity)).getAdapter()).getItem(tab);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_xxzx)).getRefreshableView();
        // The wait ends at the first real record, beyond the header and footer views the
        // pull-to-refresh list adds.
        until(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Adapter positions count the headers, so with one header, record 0 sits at position 1.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : ROW) {
            // Every text is followed by "|", so five views give five separators, the last one at
            // the end of the string.
            texts.append(((TextView) view.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void listsRechargesPaymentsAndWithdrawals() throws Exception {
        loginAs("U1001");
        ZhangDanMingXiActivity bills = Robolectric.buildActivity(ZhangDanMingXiActivity.class).setup().get();
        // Tab 0 shows credits with "+  ¥" and two spaces, for both a successful and a failed
        // balance top-up and a 1000.00 deposit.
        assertEquals("余额|第三方支付|+  ¥358.00|2026-11-02 19:45:00|成功|", row(bills, 0, R.id.public_bt_activity, 0));
        assertEquals("余额|第三方支付|+  ¥50.00|2026-11-02 19:40:00|失败|", row(bills, 0, R.id.public_bt_activity, 1));
        assertEquals("保证金|第三方支付|+  ¥1000.00|2026-10-20 10:12:00|成功|", row(bills, 0, R.id.public_bt_activity, 2));
        // Tab 1 shows payments as "- ¥" with the payment channel in the second column.
        assertEquals("订单支付|微信支付|- ¥96.50|2026-12-01 21:40:00|支付完成|", row(bills, 1, R.id.public_third_activity, 0));
        assertEquals("订单支付|余额支付|- ¥128.00|2026-11-08 13:50:00|支付完成|", row(bills, 1, R.id.public_third_activity, 1));
        // Tab 2, the withdrawal, shows a phone number in its first column.
        assertEquals("13800000001|微信零钱|- ¥30.00|2026-11-20 08:30:00|已支付|", row(bills, 2, R.id.public_bt_car_activity, 0));
    }

    @Test
    public void theUserCentreBillListsAllTradesNewestFirst() throws Exception {
        loginAs("U1001");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // A RoboMenuItem carrying the bill id stands in for tapping the menu entry, so no toolbar
        // is needed.
        centre.onOptionsItemSelected(new RoboMenuItem(R.id.action_bill));
        Intent next = nextActivity();
        assertEquals(AccountListActivity.class.getName(), next.getComponent().getClassName());
        ListView list = (ListView) Robolectric.buildActivity(AccountListActivity.class, next).setup().get().findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        // The five trades merged and ordered by time: 12-01, 11-20, 11-08, then the two of 11-02,
        // 19:45 before 19:40. The 1000.00 deposit from tab 0 is not among them, and a finished
        // payment shows as 成功.
        String[] expected = {"订单支付 ¥ 96.50元 成功 2026-12-01 21:40:00", "提现 ¥ 30.00元 已支付 2026-11-20 08:30:00",
                "订单支付 ¥ 128.00元 成功 2026-11-08 13:50:00", "余额充值 ¥ 358.00元 成功 2026-11-02 19:45:00",
                "余额充值 ¥ 50.00元 失败 2026-11-02 19:40:00"};
        for (int i = 0; i < expected.length; i++) {
            View view = list.getAdapter().getView(i, null, list);
            String shown = "";
            for (int id : new int[] {R.id.txfs, R.id.txje, R.id.zhye, R.id.times}) {
                // Texts are joined with single spaces and no leading space, to match the expected
                // lines.
                shown += (shown.isEmpty() ? "" : " ") + ((TextView) view.findViewById(id)).getText();
            }
            assertEquals(expected[i], shown);
        }
    }
}
