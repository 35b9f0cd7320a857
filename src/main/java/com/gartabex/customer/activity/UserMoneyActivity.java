/*
 * Wallet screen: shows the deposit, balance, points and coupon count from getWalletByUserId, and
 * routes buttons to the recharge, withdrawal, deposit, coupon, violation, invoice and bill
 * screens. The wallet is fetched in initViews from onCreate and again in reloadWallet from
 * onResume, so the first showing sends two requests, and only reloadWallet writes the labels.
 * Recharge, withdrawal and deposit are gated on empStatus, read once in onCreate.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Wallet;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class UserMoneyActivity extends BaseActivity {
	/**
	 * 账户基本信息
	 */
	// 保证金
	private TextView depositView;
	/**
	 * Set only by the initViews callback; reloadWallet works with its own local wallet.
	 */
	private Wallet wallet;
	// 余额
	private TextView balanceView;
	// 积分
	private TextView integralView;
	// 优惠券
	private TextView couponView;

	// 保证金详情
	private String deposit;
	

	private ImageView marginView;
	private void initViews() {
		depositView = (TextView) findViewById(R.id.bzj);
		balanceView = (TextView) findViewById(R.id.kyye);
		integralView = (TextView) findViewById(R.id.jifencount);
		couponView = (TextView) findViewById(R.id.yhqcount);
		
		// The deposit click listener below is attached through its own findViewById lookup of the
		// same id.
		marginView = (ImageView) findViewById(R.id.ll_margin);

		String empId = AccountData.loadAccount(this).empId;
		String orgId = AccountData.loadAccount(this).orgId;
		// Neither fetch runs unless the user is logged in, so the labels keep their layout text.
		if (AccountData.isLogin(this)) {

			String url = "https://server.example/svc/v1/app/getWalletByUserId.app?userId="
					+ empId;
			SimpleIon
					.execute(
							this,
							Ion.with(this)
									.load(url)
									.as(new TypeToken<DataResult<Wallet>>() {
									}), new SimpleIon.ResultCallback() {
								@Override
								public void onResult(Object result) {
									// The result is cast to a list, and only its first entry is
									// used.
									List<Wallet> wallets = (List<Wallet>) result;
									if (wallets.size() > 0) {
										// 获取数据成功执行
										wallet = wallets.get(0);
										if (wallet != null) {
											deposit = wallet.DEPOSIT;

											// Double.valueOf needs DEPOSIT and TARGET_EMP_DEPOSIT
											// to be numeric text. Missing values are skipped; any
											// other text throws.
											if (!TextUtils.isEmpty(deposit)
													&& !TextUtils.isEmpty(wallet.TARGET_EMP_DEPOSIT)) {
											double depositMoney = Double
													.valueOf(deposit);
											double ctDeposit = Double
													.valueOf(wallet.TARGET_EMP_DEPOSIT);
											}

										}
									} else {
										// An empty result only shows this notice.
										Toast.makeText(UserMoneyActivity.this,
												"没有取得钱包信息", Toast.LENGTH_SHORT).show();
									}
								}
							});
		}
	}

	/**
	 * Runs from onResume, so the labels refresh each time the screen comes back, for example after
	 * a recharge.
	 */
	public void reloadWallet() {

		String empId = AccountData.loadAccount(this).empId;
		String orgId = AccountData.loadAccount(this).orgId;
		if (AccountData.isLogin(this)) {

			String url = "https://server.example/svc/v1/app/getWalletByUserId.app?userId="
					+ empId;
			SimpleIon
					.execute(
							this,
							Ion.with(this)
									.load(url)
									.as(new TypeToken<DataResult<Wallet>>() {
									}), new SimpleIon.ResultCallback() {
								@Override
								public void onResult(Object result) {
									List<Wallet> wallets = (List<Wallet>) result;
									if (wallets.size() > 0) {
										// 获取数据成功执行
										Wallet wallet = wallets.get(0);
										if (wallet != null) {
											deposit = wallet.DEPOSIT;
											// DEPOSIT, when present, must parse as a number. A
											// missing or zero deposit leaves the label untouched,
											// so it keeps its layout or earlier text.
											if (!TextUtils.isEmpty(deposit)
													&& Double.valueOf(deposit) != 0) {
												depositView.setText(""
														+ wallet.DEPOSIT);
											}

											// Each field is shown only when it is non-null. For
											// example, BALANCE "120.5" shows as "¥ 120.5", NTEGRAL
											// "30" as "30分" and COUPON_COUNT "2" as "2张".
											if (wallet.BALANCE != null) {
												balanceView.setText("¥ "
														+ wallet.BALANCE);
											}
											if (wallet.NTEGRAL != null) {
												integralView
														.setText(wallet.NTEGRAL
																+ "分");
											}
											if (wallet.COUPON_COUNT != null) {
												couponView
														.setText(wallet.COUPON_COUNT
																+ "张");
											}
										}
									} else {
										Toast.makeText(UserMoneyActivity.this,
												"没有取得钱包信息", Toast.LENGTH_SHORT).show();
									}
								}
							});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_money);

		initViews();

		// Read once and captured by the listeners, so a status change while this screen is open is
		// not seen until the activity is created again.
		final String empStatus = AccountData.loadAccount(this).empStatus;
		// 充值
		findViewById(R.id.addmoney).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// USER0101 or USER0104 sends the user to UserAuthActivity, USER0102 only shows a
				// waiting notice, and USER0103 opens the target screen. Any other value, including
				// null, does nothing. Withdrawal and deposit below follow the same rule.
				if ("USER0101".equals(empStatus)
						|| "USER0104".equals(empStatus)) {

					Toast.makeText(UserMoneyActivity.this, "请先实名认证!", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(UserMoneyActivity.this,
							UserAuthActivity.class);
					startActivity(intent);

				} else if ("USER0102".equals(empStatus)) {

					Toast.makeText(UserMoneyActivity.this, "正在审核中，请耐心等待!",
							Toast.LENGTH_SHORT).show();

				} else if ("USER0103".equals(empStatus)) {

					Intent intent = new Intent(UserMoneyActivity.this,
							UserMoneyAddActivity.class);
					startActivity(intent);

				}
			}
		});

		// 提现

		findViewById(R.id.outmoney).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if ("USER0101".equals(empStatus)
						|| "USER0104".equals(empStatus)) {

					Toast.makeText(UserMoneyActivity.this, "请先实名认证!", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(UserMoneyActivity.this,
							UserAuthActivity.class);
					startActivity(intent);

				} else if ("USER0102".equals(empStatus)) {

					Toast.makeText(UserMoneyActivity.this, "正在审核中，请耐心等待!",
							Toast.LENGTH_SHORT).show();

				} else if ("USER0103".equals(empStatus)) {

					Intent intent = new Intent(UserMoneyActivity.this,
							UserMoneyOutActivity.class);
					startActivity(intent);

				}

			}
		});

		// 优惠券
		findViewById(R.id.coupon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMoneyActivity.this,
						YouhuiquanListActivity.class);
				startActivity(intent);
			}
		});

		// 违章
		findViewById(R.id.violation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMoneyActivity.this,
						ViolationListActivity.class);
				startActivity(intent);
			}
		});

		// 发票
		findViewById(R.id.ticket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMoneyActivity.this,
						TicketListActivity.class);
				startActivity(intent);
			}
		});

		// 保证金
		findViewById(R.id.ll_margin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if ("USER0101".equals(empStatus)
						|| "USER0104".equals(empStatus)) {

					Toast.makeText(UserMoneyActivity.this, "请先实名认证!", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(UserMoneyActivity.this,
							UserAuthActivity.class);
					startActivity(intent);

				} else if ("USER0102".equals(empStatus)) {

					Toast.makeText(UserMoneyActivity.this, "正在审核中，请耐心等待!",
							Toast.LENGTH_SHORT).show();

				} else if ("USER0103".equals(empStatus)) {

					Intent intent = new Intent(UserMoneyActivity.this,
							OrderMoneyPayActivity.class);
					startActivity(intent);

				}

			}
		});

		// Opens the bill details with no status check.
		findViewById(R.id.rl_zhangdan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserMoneyActivity.this,
								ZhangDanMingXiActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadWallet();
	}
}
