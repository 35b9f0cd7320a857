/*
 * Shows the customer-service layout and has no logic of its own.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;

/**
 * 客服界面
 */

public class CustomerServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
	}
}
