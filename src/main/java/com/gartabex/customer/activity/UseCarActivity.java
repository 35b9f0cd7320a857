/*
 * Shows one rental order, passed in as the "order" extra, with UseCarFragment in the content area
 * and the car number, or a default title, in the toolbar. The order status decides the menu: only
 * status "USER0703" gets a cancel action. refreshOrderState changes the status and rebuilds the
 * menu, so the action goes away. Cancelling asks for confirmation, posts userId and orderId to the
 * server, and then either opens the payment screen or just closes.
 */
package com.gartabex.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.fragment.UseCarFragment;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class UseCarActivity extends BaseActivity {

	private String empId;

	Order order;
	String flag;
	private TextView titleView;

	/**
	 * Hides the item on the toolbar menu without changing the order status. A later menu rebuild
	 * would show it again while the status is still "USER0703".
	 */
	public void hideCancelOrderAction() {
		Menu menu = ((Toolbar) findViewById(R.id.toolbar)).getMenu();
		MenuItem findItem = menu.findItem(R.id.action_cancel_order);
		findItem.setVisible(false);
	}

	/**
	 * Called by UseCarFragment once the order has started: the order is now in use ("USER0704"),
	 * so the menu is built again without the cancel action.
	 */
	public void refreshOrderState() {
		order.ORDER_STATUS = "USER0704";
		invalidateOptionsMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_use_car_fragment);

		titleView = (TextView) findViewById(R.id.titles);

		// 登录结果
		empId = AccountData.loadAccount(this).empId;

		// The "order" extra must be present, since the title, the menu and the cancel request all
		// read its fields.
		order = (Order) getIntent().getSerializableExtra("order");
		flag = getIntent().getStringExtra("flag");

		if (order.CAR_NUM != null && order.CAR_NUM.length() > 0)
			titleView.setText(order.CAR_NUM);
		else
			titleView.setText("用车");

		// The flag extra is passed to the fragment unchanged along with the order.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, UseCarFragment.newInstance(order, flag)).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only this status inflates the cancel item; any other status, including null, leaves the
		// menu without it.
		if ("USER0703".equals(order.ORDER_STATUS))
			this.getMenuInflater().inflate(R.menu.menu_cancel_order, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.action_cancel_order: {
			// Nothing is sent until the user confirms, and the negative button only closes the
			// dialog.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("您好，是否确定取消订单？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SimpleIon
									.execute(
											UseCarActivity.this,
											Ion.with(UseCarActivity.this)
													.load("POST",
															"https://server.example/svc/v1/app/cancellOrder.app")
													.setBodyParameter("userId", empId)
													.setBodyParameter("orderId",
															order.ORDER_ID)
													.as(new TypeToken<DataResult<Order>>() {
													}), new SimpleIon.ResultCallback() {
												@Override
												public void onResult(
														Object result) {
													// This local list shadows the order field. Only its
													// first entry is used, and an empty list shows
													// nothing and leaves the screen open.
													List<Order> order = (List<Order>) result;
													if (order.size() > 0) {
														Order order2 = order
																.get(0);
														// Duration 0 is Toast.LENGTH_SHORT.
														Toast.makeText(
																UseCarActivity.this,
																"取消订单成功", 0)
																.show();
														// ORDER_COST must be numeric text. For example,
														// "15.00" parses to 15.0, so the payment screen
														// opens with the server's order and "15.00" as
														// money. "0" just closes this screen.
														if (Double
																.parseDouble(order2.ORDER_COST) > 0) {
															Intent intent = new Intent(
																	UseCarActivity.this,
																	OrderFinishPayActivity.class);
															intent.putExtra(
																	"order",
																	order2);
															intent.putExtra(
																	"money",
																	order2.ORDER_COST);
															startActivity(intent);
															finish();
														} else
															finish();
													}
												}
											});
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			ret = true;
			break;
		}
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
