/*
 * Shows one order's details in OrderInfoFragment and builds the options menu from the status of
 * the order in the intent, handing each chosen action to the fragment.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.OrderInfoFragment;
import com.gartabex.customer.model.Order;

/**
 * 订单详情界面: hosts OrderInfoFragment with the order passed as "order"; the coupon list's
 * result reaches the fragment through the support fragment manager. The menu offers what the
 * order's status allows: cancel while waiting (USER0701 to USER0703), the deposit (USER0701),
 * use (USER0703, USER0704) and return (USER0704).
 */
public class OrderInfoActivity extends BaseActivity {
    private OrderInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_managent);
        if (savedInstanceState == null) {
            fragment = new OrderInfoFragment();
            fragment.setOrder((Order) getIntent().getSerializableExtra("order"));
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            // After recreation the support fragment manager has restored the fragment, so it is
            // looked up by its container instead of being created again.
            fragment = (OrderInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Order order = (Order) getIntent().getSerializableExtra("order");
        // With no order the status is empty and matches none of the checks, so every item of
        // menu_order_info stays hidden.
        String status = order == null ? "" : String.valueOf(order.ORDER_STATUS);
        // The pattern matches USER0701, USER0702 and USER0703; for example, USER0703 gives cancel
        // and use, and USER0704 gives use and return.
        if (fragment != null && status.matches("USER070[123]"))
            getMenuInflater().inflate(R.menu.menu_cancel_order, menu);
        if (fragment != null) {
            getMenuInflater().inflate(R.menu.menu_order_info, menu);
            menu.findItem(R.id.action_money_pay).setVisible(status.equals("USER0701"));
            menu.findItem(R.id.action_use_car).setVisible(status.matches("USER070[34]"));
            menu.findItem(R.id.action_return_car).setVisible(status.equals("USER0704"));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cancel_order: fragment.showCancelDialog(); return true;
            case R.id.action_money_pay: fragment.goToMoneyPay(); return true;
            case R.id.action_use_car: fragment.goToUseCar(); return true;
            case R.id.action_return_car: fragment.goToReturnCar(); return true;
        }
        // The up button falls through to BaseActivity, which closes the screen.
        return super.onOptionsItemSelected(item);
    }
}
