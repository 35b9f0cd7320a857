/*
 * Hosts the home map and the side menu, and turns the toolbar's up button into a drawer toggle.
 * onStart wires the menu rows to onClick and shows or hides rows for the current account, so the
 * menu is current each time the screen returns, for example after a login. onClick closes the
 * drawer and opens the row's screen, or the login screen when the row needs an account and none is
 * logged in.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.activity.charge.ChargeTaskListActivity;
import com.gartabex.customer.activity.qrcode.SimpleScannerActivity;
import com.gartabex.customer.fragment.HomeFragment;
import com.gartabex.customer.fragment.MenuLeftFragment;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.UserTable;

/**
 * Home screen: the map (HomeFragment) fills the screen; the side menu (MenuLeftFragment) opens
 * the screens that nothing else starts.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each row here gets this activity as its click listener; menu_login has no case of its own in
     * onClick and opens the login screen through the default.
     */
    private static final int[] MENU_ROWS = {R.id.menu_scan, R.id.menu_user_center, R.id.menu_wallet, R.id.menu_coupon,
            R.id.menu_notice, R.id.menu_service, R.id.menu_operation, R.id.menu_charge_task,
            R.id.menu_charge_history, R.id.menu_park_history, R.id.menu_login};
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // BaseActivity sets the back arrow inside setContentView, so the menu icon must be set
        // after that call.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.navi_menu);
        // Fragments are added only on first creation; after recreation the fragment managers
        // restore them, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.home_content, new HomeFragment()).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_left, new MenuLeftFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The menu's view exists from here on; the rows follow the account as it is now.
        for (int id : MENU_ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        UserTable user = AccountData.loadAccount(this);
        boolean login = AccountData.isLogin(this);
        // login is tested first, so userLevel and mobileNo are read only for a logged-in account;
        // only levels USER3801 and USER3802 see the operation and charge-task rows.
        boolean staff = login && ("USER3801".equals(user.userLevel) || "USER3802".equals(user.userLevel));
        ((TextView) findViewById(R.id.menu_account)).setText(login ? user.mobileNo : "未登录");
        findViewById(R.id.menu_login).setVisibility(login ? View.GONE : View.VISIBLE);
        findViewById(R.id.menu_operation).setVisibility(staff ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_charge_task).setVisibility(staff ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike in BaseActivity, the up button here opens the drawer instead of closing the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        drawerLayout.closeDrawers();
        Class<?> target;
        boolean needsLogin = true;
        switch (v.getId()) {
            case R.id.menu_scan: target = SimpleScannerActivity.class; break;
            case R.id.menu_user_center: target = UserCenterActivity.class; break;
            case R.id.menu_wallet: target = UserMoneyActivity.class; break;
            case R.id.menu_coupon: target = CouponListActivity.class; break;
            case R.id.menu_operation: target = OperationCenterActivity.class; break;
            case R.id.menu_charge_task: target = ChargeTaskListActivity.class; break;
            case R.id.menu_charge_history: target = ChongDianLiShiDingDanListActivity.class; break;
            case R.id.menu_park_history: target = TingCheLiShiDingDanListActivity.class; break;
            // Notices, customer service and the login row open without an account; every other row
            // needs one.
            case R.id.menu_notice: target = NoticeListActivity.class; needsLogin = false; break;
            case R.id.menu_service: target = CustomerServiceActivity.class; needsLogin = false; break;
            default: target = LoginActivity.class; needsLogin = false; break;
        }
        Intent intent = new Intent(this, target);
        // When logged out, a row that needs an account starts LoginActivity with comefrom 1, which
        // closes back to this screen after login. The row's own screen is not opened then, so the
        // user taps it again.
        if (needsLogin && !AccountData.isLogin(this)) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("comefrom", 1);
        }
        startActivity(intent);
    }
}
