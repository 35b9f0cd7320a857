/*
 * Shows details for the car id passed in the "carid" extra by placing a CarInfoFragment in
 * R.id.content.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.CarInfoFragment;

public class CarInfoActivity extends BaseActivity {

	String carId;
	String carNum;

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);

		carId = (String) getIntent().getStringExtra("carid");
		carNum = (String) getIntent().getStringExtra("CAR_NUM");
		titleView = (TextView) findViewById(R.id.titles);
		// The title becomes the "CAR_NUM" extra only when that extra is non-empty; otherwise the
		// layout's own title stays.
		if (carNum != null && carNum.length() > 0) {
			titleView.setText(carNum);
		}

		CarInfoFragment fragment = CarInfoFragment.newInstance(carId);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

	}

}
