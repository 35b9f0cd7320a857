/*
 * Fetches the logged-in user's unfinished order and, if there is one, opens UseCarActivity with it
 * and closes itself. When the server returns no order, a toast is shown and the screen stays open.
 * No request is made when the stored account has no empId.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

/**
 * 获取订单信息，如果可以获取，直接跳转到UseCarActivity
 *
 */
public class OrderGetInfoActivity extends BaseActivity{
	/**
	 * Starts as the intent's order and is replaced by the first order from the server.
	 */
	Order order;
	public void loadOrder(){
		String empId = AccountData.loadAccount(this).empId;
		//Request WebService
		if(empId != null){
			String url = "https://server.example/zizi/v1/app/getUnFinishOrderInfo.app?userId="+empId;
			SimpleIon.execute(this, Ion.with(this)
			          .load(url)
			          .as(new TypeToken<DataResult<Order>>(){}), new SimpleIon.ResultCallback() {
				@Override
				public void onResult(Object result) {
					List<Order> dataList = (List<Order>) result;
					// With an empty list the user only sees a toast; with a null first entry
					// nothing happens at all.
					if(dataList.size()>0){
						order = dataList.get(0);
						if(order!=null){
							Intent intent = new Intent(OrderGetInfoActivity.this,UseCarActivity.class);
							intent.putExtra("order", order);
							startActivity(intent);
							// Finishing after the launch means that back from UseCarActivity does
							// not return to this loading screen.
							OrderGetInfoActivity.this.finish();
						}
					}else{
						Toast.makeText(OrderGetInfoActivity.this, "没有获取到订单信息！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		order = (Order) getIntent().getSerializableExtra("order");
		loadOrder();
	}
}
