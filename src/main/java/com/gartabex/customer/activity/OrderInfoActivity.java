package com.gartabex.customer.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.OrderInfoFragment;
import com.gartabex.customer.model.Order;

/**
 * 订单详情界面: hosts OrderInfoFragment with the order passed as "order"; the coupon list's
 * result reaches the fragment through the support fragment manager. An order still waiting
 * (USER0701 to USER0703) can be cancelled from the menu.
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
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Order order = (Order) getIntent().getSerializableExtra("order");
        if (fragment != null && order != null && String.valueOf(order.ORDER_STATUS).matches("USER070[123]"))
            getMenuInflater().inflate(R.menu.menu_cancel_order, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cancel_order) {
            fragment.showCancelDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
