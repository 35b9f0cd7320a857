/*
 * Checks the home screen's side menu: which rows show for a logged-out user, a staff member and a
 * customer, and which activity each row starts. tap clicks a row and returns the intent
 * Robolectric recorded for the home activity.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.activity.ChongDianLiShiDingDanListActivity;
import com.gartabex.customer.activity.CouponListActivity;
import com.gartabex.customer.activity.CustomerServiceActivity;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.NoticeListActivity;
import com.gartabex.customer.activity.OperationCenterActivity;
import com.gartabex.customer.activity.TingCheLiShiDingDanListActivity;
import com.gartabex.customer.activity.UserCenterActivity;
import com.gartabex.customer.activity.UserMoneyActivity;
import com.gartabex.customer.activity.charge.ChargeTaskListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The side menu opens the screens nothing else starts; staff rows for staff, login when logged out. */
public class NewMainActivityTest extends AppTest {

    private Intent tap(NewMainActivity home, int row) {
        home.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each tap is read
        // once and in order; it is null when the row started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void loggedOutMenuAsksToLogIn() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_operation).getVisibility());
        // The notice list opens without logging in, unlike the wallet below.
        assertEquals(NoticeListActivity.class.getName(), tap(home, R.id.menu_notice).getComponent().getClassName());
        Intent wallet = tap(home, R.id.menu_wallet);
        assertEquals(LoginActivity.class.getName(), wallet.getComponent().getClassName());
        // comefrom 1 marks a login started from a menu row or tab, which LoginActivityTest shows
        // returns to the caller instead of going home.
        assertEquals(1, wallet.getIntExtra("comefrom", 0));
    }

    @Test
    public void staffMenuOpensEachScreen() {
        loginAs("U2001");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The staff user U2001 is shown by phone number in the menu header.
        assertEquals("13900000001", ((TextView) home.findViewById(R.id.menu_account)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.menu_login).getVisibility());
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order; this staff user sees all nine rows, including the operations and charging ones a
        // customer does not.
        int[] rows = {R.id.menu_user_center, R.id.menu_wallet, R.id.menu_coupon, R.id.menu_notice, R.id.menu_service,
                R.id.menu_operation, R.id.menu_charge_task, R.id.menu_charge_history, R.id.menu_park_history};
        Class<?>[] screens = {UserCenterActivity.class, UserMoneyActivity.class, CouponListActivity.class,
                NoticeListActivity.class, CustomerServiceActivity.class, OperationCenterActivity.class,
                ChargeTaskListActivity.class, ChongDianLiShiDingDanListActivity.class, TingCheLiShiDingDanListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), tap(home, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void customerSeesNoStaffRows() {
        loginAs("U1001");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.menu_operation).getVisibility());
        // Rows that U2001 can open are hidden for an ordinary customer.
        assertEquals(View.GONE, home.findViewById(R.id.menu_charge_task).getVisibility());
    }
}
