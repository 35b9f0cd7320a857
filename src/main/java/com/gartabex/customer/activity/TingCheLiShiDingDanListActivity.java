/*
 * Displays the activity_ting_che_li_shi_ding_dan_list layout and has no other behavior of its own.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;

public class TingCheLiShiDingDanListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ting_che_li_shi_ding_dan_list);
	}
	
}
