/*
 * Asks why the user wants to change car, then opens CarChangeActivity with the same order.
 * initViews loads the reason dictionary from the server into a spinner and wires the button. A
 * click goes on only if a reason is selected or free text is typed; otherwise it shows a toast.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Dictionarys;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.utils.SiteOption;

import java.util.ArrayList;
import java.util.List;

public class ChangCarActivity extends BaseActivity {
	
	Button change;
	EditText resonother;
	private Spinner spreson;
	/**
	 * Rebuilt by each loadReasons result; only entries with a non-empty description get in.
	 */
	ArrayList<SiteOption> reasonList;
	
	private Order order;
	
	String reason2;
	String resonother2;

	private void initViews() {
		change = (Button) findViewById(R.id.change);
		resonother = (EditText) findViewById(R.id.resonother);
		spreson = (Spinner) findViewById(R.id.reason);


		loadReasons("");

		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 原因列表尚未加载或为空时，没有选中项
				Object selected = spreson.getSelectedItem();
				// The selected option's id is the dictionary CODE_VALUE_ID as text.
				reason2 = selected == null ? "" : ((SiteOption) selected).getId();
				resonother2 = resonother.getText().toString().trim();
				// Either a selected reason or typed text is enough; only when both are empty is
				// the user stopped.
				if(reason2.length() <1 && resonother2.length() < 1){
					Toast.makeText(ChangCarActivity.this, "请选择或输入换车原因", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(ChangCarActivity.this, CarChangeActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * POSTs codeId "CAR06" and turns each non-null entry with a description into an id/description
	 * option. It then installs a fresh adapter, replacing any earlier list. An empty result leaves
	 * the spinner with no selectable item.
	 */
	void loadReasons(String codeId) {
		final String url = "https://server.carshare.example/carshare/v1/app/getDictionaryByKey.app";
		SimpleIon.request(this, Ion.with(this).load("POST", url).setBodyParameter("codeId", "CAR06")
				.as(new TypeToken<DataResult<Dictionarys>>(){}),
				new SimpleIon.ResultCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(Object result) {
						List<Dictionarys> reslist = (List<Dictionarys>) result;
						reasonList = new ArrayList<SiteOption>();

						if(!reslist.isEmpty()){
							for(int i=0; i < reslist.size(); i++){
								Dictionarys res = reslist.get(i);
								if(res != null){
									if(!TextUtils.isEmpty(res.CODE_VALUE_DESC)){
										// Appending "" turns the id into a String for SiteOption.
										SiteOption so = new SiteOption(res.CODE_VALUE_ID+"", res.CODE_VALUE_DESC);
										reasonList.add(so);
									}
								}
							}
						}
						ArrayAdapter<SiteOption> adp = new ArrayAdapter<SiteOption>(
							ChangCarActivity.this,
							android.R.layout.simple_spinner_item, reasonList);
						//设置下拉列表的风格
						adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					         
						//将adapter 添加到spinner中
						spreson.setAdapter(adp);
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_car);
		
		// Read before initViews so the click handler can forward this same order.
		order = (Order) getIntent().getSerializableExtra("order");

		initViews();
	}
}
