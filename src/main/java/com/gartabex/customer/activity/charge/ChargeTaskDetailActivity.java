/*
 * Shows one charging task passed in by the list screen and lets the user start charging for it.
 * onCreate inflates the layout, then initData reads the serialized ChargeTaskBean from the
 * "charge_task" extra and builds the popup helper, and only after that does initViews fill every
 * view from the bean; swapping the two calls would read a null task. Tapping the execute button
 * opens a popup whose two choices lead either to a charging-pile list for the task's site or to a
 * scanning screen, both carrying the task's car id and task id.
 */
package com.gartabex.customer.activity.charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;
import com.gartabex.customer.model.charge.ChargeTaskBean;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.PopupHelper;
import com.gartabex.customer.zbar.SaoMaChargeActivity;

public class ChargeTaskDetailActivity extends BaseActivity implements View.OnClickListener {
	private Button executeButton;
	private ChargeTaskBean chargeTask;
	private ImageView icon;
	private TextView number;
	private TextView name;
	private TextView endurance;
	private TextView power;
	private TextView location;
	private TextView locationDetail;
	private TextView rewards;

	PopupHelper actionPopup = null;

	/**
	 * Handles the two popup choices. Both branches send charge_type "CHARGE1103", car_id (turned
	 * into a String by concatenating with "") and task_id. The cancel view also sends the site
	 * name and id with TYPE_SITE, so the pile list opens for this task's site. It reads
	 * chargeTask, so it relies on initData having run first.
	 */
	View.OnClickListener popupClickListener = new View.OnClickListener() {
		// One Intent field is shared across clicks; each branch overwrites it before starting the
		// activity.
		Intent intent = null;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pop_charge_tv_cancel:
					intent = new Intent(ChargeTaskDetailActivity.this, ChargeChongdianzhuangListActivity.class);
					intent.putExtra("site_name", chargeTask.getSITE_NAME());
					intent.putExtra("site_id", chargeTask.getSITE_ID());
					intent.putExtra("type", ChargeChongdianzhuangActivity.TYPE_SITE);
					intent.putExtra("charge_type", "CHARGE1103");
					intent.putExtra("car_id", chargeTask.getCAR_ID() + "");
					intent.putExtra("task_id", chargeTask.getTASK_ID());
					startActivity(intent);
					break;
				case R.id.pop_charge_tv_ok:
					intent = new Intent(ChargeTaskDetailActivity.this, SaoMaChargeActivity.class);
					intent.putExtra("charge_type", "CHARGE1103");
					intent.putExtra("car_id", chargeTask.getCAR_ID() + "");
					intent.putExtra("task_id", chargeTask.getTASK_ID());
					startActivity(intent);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_task_detail);
		initData();
		initViews();
	}
	
	protected void initData() {
		chargeTask = (ChargeTaskBean) getIntent().getSerializableExtra("charge_task");
		// The popup is anchored to the window's root decor view rather than to any single child
		// view.
		actionPopup = new PopupHelper(this, getWindow().getDecorView());
	}

	protected void initViews() {
		icon = (ImageView) findViewById(R.id.activity_charge_task_detail_iv_icon);
		number = (TextView) findViewById(R.id.activity_charge_task_detail_tv_number);
		name = (TextView) findViewById(R.id.activity_charge_task_detail_tv_name);
		endurance = (TextView) findViewById(R.id.activity_charge_task_detail_tv_endurance);
		power = (TextView) findViewById(R.id.activity_charge_task_detail_tv_power);
		location = (TextView) findViewById(R.id.activity_charge_task_detail_tv_location);
		locationDetail = (TextView) findViewById(R.id.activity_charge_task_detail_tv_location_detail);
		rewards = (TextView) findViewById(R.id.activity_charge_task_detail_tv_rewards);
		executeButton = (Button) findViewById(R.id.activity_charge_task_detail_btn_execute);
		executeButton.setOnClickListener(this);

		// Loads the task picture from its attachment path into the icon asynchronously, using the
		// shared default display options.
		ImageLoader.getInstance().displayImage(chargeTask.getATTA_PATH(), icon, ImageOptions2.defaultOptions());
		number.setText(chargeTask.getCAR_NUM() + "");
		// Brand and type are joined with no separator between them.
		name.setText(chargeTask.getCAR_BRANDS() + chargeTask.getCAR_TYPE());
		endurance.setText("续航" + chargeTask.getMAX_MILEAGE() + "公里|乘坐" + chargeTask.getMAX_PEOPLE_NUM() + "人");
		// Battery level as an integer percentage of remaining distance over maximum mileage. Both
		// values are strings parsed to int, and the division truncates: 199 km remaining of 300
		// gives 19900 / 300 = 66%.
		power.setText(Integer.parseInt(chargeTask.getSURPLUS_DISTANCE()) * 100 / Integer.parseInt(chargeTask.getMAX_MILEAGE()) + "%");
		location.setText(chargeTask.getSITE_NAME() + "");
		locationDetail.setText(chargeTask.getSITE_ADDR() + "");
		rewards.setText(chargeTask.getTASK_DETAIL() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_charge_task_detail_btn_execute:
				// The popup gets popupClickListener, so what happens on each choice is decided by
				// view id in that listener, not here.
				actionPopup.showChargePopupWithTitle(R.drawable.ic_select_chongdian_type, "", "扫码充电", "选桩充电", popupClickListener);
				break;
			default:

				break;
		}
	}

}
