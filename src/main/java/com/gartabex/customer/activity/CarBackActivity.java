/*
 * Hosts a CarBackFragment built from the Serializable "order" extra. replace runs on every
 * onCreate, so after a configuration change a new fragment takes the place of the restored one.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.CarBackFragment;
import com.gartabex.customer.model.Order;

public class CarBackActivity extends BaseActivity{

    Order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        order= (Order) getIntent().getSerializableExtra("order");
        getSupportFragmentManager().beginTransaction().replace(R.id.content, CarBackFragment.newInstance(order)).commit();
    }
}
