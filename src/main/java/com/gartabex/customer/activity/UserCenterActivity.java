/*
 * Settings screen for the signed-in user: a slip switch saved per mobile number, the cache size
 * with a clear button, logout, and links to the phone change and about screens. initViews must run
 * after setContentView because it looks up the views and restores the switch from the "zizicar"
 * preferences. Logout clears the account and cookies, returns to NewMainActivity and finishes this
 * screen.
 */
package com.gartabex.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.utils.CacheUtils;
import com.gartabex.customer.utils.CookieHelper;
import com.gartabex.customer.utils.MySlipSwitch;

public class UserCenterActivity extends BaseActivity {

	private MySlipSwitch slipSwitch;
	private TextView cacheSizeView;

	private void initViews() {
		cacheSizeView = (TextView) findViewById(R.id.cachesize);
		slipSwitch = (MySlipSwitch) findViewById(R.id.main_myslipswitch);
		slipSwitch.setImageResource(R.drawable.bkg_switch,
				R.drawable.bkg_switch, R.drawable.btn_slip);
		// Shown as on by default; overridden below once a mobile number is known.
		slipSwitch.setSwitchState(true);
		slipSwitch.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitchChanged(boolean isSwitchOn) {

				// The account is loaded again on every change. With no mobile number the new state
				// is shown but not saved.
				String mobileNo = AccountData.loadAccount(UserCenterActivity.this).mobileNo;
				if (mobileNo != null) {
					SharedPreferences preferences = getSharedPreferences(
							"zizicar", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					if (isSwitchOn) {
						// Keyed by mobile number, so each user on the device keeps their own
						// setting: 1 for on, 0 for off.
						editor.putInt(mobileNo, 1);
					} else {
						editor.putInt(mobileNo, 0);
					}
					editor.commit();
				}
			}
		});
		String mobileNo = AccountData.loadAccount(
				UserCenterActivity.this.getApplicationContext()).mobileNo;
		if (mobileNo != null) {
			SharedPreferences preferences = getSharedPreferences("zizicar",
					MODE_PRIVATE);
			// With no saved entry this reads as 1, so a user who never changed the switch sees it
			// on.
			int istype = preferences.getInt(mobileNo, 1);
			if (istype == 1) {
				slipSwitch.setSwitchState(true);
			} else {
				slipSwitch.setSwitchState(false);
			}

		}

		// If getTotalCacheSize throws, the label keeps its layout text.
		try {
			String size = CacheUtils.getTotalCacheSize(this);
			cacheSizeView.setText(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshData()
	{
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);

		initViews();

		// 点我的手机号
		findViewById(R.id.changephone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserCenterActivity.this,
								PhoneChangeActivity.class);
						startActivity(intent);
					}
				});

		// 清除缓存
		findViewById(R.id.cleancache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is read again after clearing, so the label shows what remains.
				CacheUtils.clearCache(UserCenterActivity.this);
				try {
					String size = CacheUtils
							.getTotalCacheSize(UserCenterActivity.this);
					cacheSizeView.setText(size);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 退出按钮
		findViewById(R.id.llselecttime).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(UserCenterActivity.this).setTitle("提示")
								.setMessage("是否要退出当前登录用户？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The account is cleared before the cookies, then
										// NewMainActivity is opened and this screen finished, so
										// back does not return to a signed-out settings page.
										AccountData
												.loginOut(UserCenterActivity.this);
										CookieHelper
												.clearCookies(UserCenterActivity.this);
										// 退出跳转到打开app页面
										startActivity(new Intent(
												UserCenterActivity.this,
												NewMainActivity.class));
										finish();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
					}
				});

		// 关于
		findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, AboutActivity.class));
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// Opens NewMainActivity and finishes, then still lets super handle the item and supply the
		// result.
		case android.R.id.home: {
			startActivity(new Intent(this, NewMainActivity.class));
			finish();
			ret = super.onOptionsItemSelected(item);
			break;
		}
		case R.id.action_bill: {
			startActivity(new Intent(this, AccountListActivity.class));
			ret = true;
			break;
		}
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

}
