/*
 * Shows CarUseFragment in the shared fragment layout and passes it the Order from the "order"
 * intent extra.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.CarUseFragment;
import com.gartabex.customer.model.Order;

public class CarUseActivity extends BaseActivity {

	Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		order = (Order) getIntent().getSerializableExtra("order");
		getSupportFragmentManager().beginTransaction().replace(R.id.content, CarUseFragment.newInstance(order)).commit();
	}

}
