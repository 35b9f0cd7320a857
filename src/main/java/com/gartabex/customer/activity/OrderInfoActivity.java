package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.OrderInfoFragment;
import com.gartabex.customer.model.Order;

/**
 * 订单详情界面: hosts OrderInfoFragment with the order passed as "order"; the coupon list's
 * result reaches the fragment through the support fragment manager.
 */
public class OrderInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_managent);
        if (savedInstanceState == null) {
            OrderInfoFragment fragment = new OrderInfoFragment();
            fragment.setOrder((Order) getIntent().getSerializableExtra("order"));
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
