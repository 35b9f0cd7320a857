/*
 * Unpacks the site and car details that CarSelectActivity's row click sends. It hands them to
 * CartypeInfoFragment, which replaces R.id.content.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.CartypeInfoFragment;

public class CartypeInfoActivity extends BaseActivity {

	String cartypeId = "";
	String siteId = "";
	String siteAddr = "";
	String lat = "";
	String lon = "";
	String siteName = "";
	String carNum = "";
	String surplusDistance = "";
	String chargeFlag = "";
	private String carId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		// The keys must match those CarSelectActivity puts, including the mixed-case "car_Id". A
		// missing key leaves the field null.
		this.cartypeId = getIntent().getStringExtra("cartypeid");
		this.siteId = getIntent().getStringExtra("wdid");
		this.siteAddr = getIntent().getStringExtra("wdadr");
		// Read with getStringExtra, so latitude and longitude arrive only if the sender put them
		// as Strings.
		this.lat = getIntent().getStringExtra("lat");
		this.lon = getIntent().getStringExtra("lon");
		this.siteName = getIntent().getStringExtra("name");
		this.carNum = getIntent().getStringExtra("CAR_NUM");
		surplusDistance = getIntent().getStringExtra("SURPLUS_DISTANCE");
		chargeFlag = getIntent().getStringExtra("flg");
		carId = getIntent().getStringExtra("car_Id");
		// All ten arguments are Strings, so swapping two still compiles; their order must follow
		// newInstance's parameter order.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, CartypeInfoFragment.newInstance(cartypeId, siteId, siteAddr, lat, lon, siteName, carNum, surplusDistance, chargeFlag, carId)).commit();
	}
}
