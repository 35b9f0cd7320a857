/*
 * Shows an order's total cost and its cost-breakdown text, taken from the Order in the "order"
 * intent extra.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Order;

public class ChaKanMingXiActivity extends BaseActivity {

	Order order;

	private TextView costView;
	private TextView stateView;

	private void bindViews() {
		costView = (TextView) findViewById(R.id.tv_cost);
		stateView = (TextView) findViewById(R.id.tv_state);
	}

	private void loadOrder() {
		order = (Order) getIntent().getSerializableExtra("order");
		costView.setText(order.TOTAL_ORDER_COST);
		String info = order.COST_INFO;
		// Turns literal backslash-n pairs in the server text into real line breaks. COST_INFO must
		// not be null.
		info = info.replace("\\n", "\n");
		stateView.setText(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cha_kan_ming_xi);
		bindViews();
		// Runs after bindViews because it writes into the views bound there.
		loadOrder();
	}

}
