/*
 * Shows the operations grid: the tile codes depend on the stored account's user level, the adapter
 * turns each code into an icon and a Chinese label, and a tap is routed by reading that label
 * back. onCreate looks up the views first, because the listener setup and the adapter both use
 * gridView. The back image just finishes the activity.
 */
package com.gartabex.customer.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class OperationCenterActivity extends Activity {
	private View homeLayout;
	private MyGridview gridView;
	private ImageView backButton;
	
	/**
	 * 设置适配器，先到Gridview的item要显示的数据
	 */
	private void initAdapter(){
		// Every user gets the maintenance (CLWH) and history (WHDD) tiles; a level of "USER3802"
		// also gets QXDD and KF, giving four tiles instead of two.
		String userLevel = AccountData.loadAccount(this).userLevel;
		List<String> functionList = new ArrayList<String>();
		functionList.add("CLWH");
		functionList.add("WHDD");
		if("USER3802".equals(userLevel)){
			functionList.add("QXDD");
			functionList.add("KF");
		}
		FunctionAdapter adapter = new FunctionAdapter(functionList);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * 加载布局文件
	 */
	private void initViews(){
		homeLayout = findViewById(R.id.ll_yunwei_home);
		gridView = (MyGridview) findViewById(R.id.gv_function);
		backButton = (ImageView) findViewById(R.id.iv_left_back);
		// Starts the rotation animator on the home layout once, when the views are first looked
		// up.
		Animator set = AnimatorInflater.loadAnimator(this,R.animator.rotation); 
		 set.setTarget(homeLayout); 
		set.start();
	}
	
	/**
	 * 设置监听器
	 */
	private void bindListeners(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Routing depends on the label text that getView wrote, so labels in the adapter
				// and the strings compared here must change together; the "开发中" tile matches no
				// branch and a tap on it does nothing.
				String txt = ((TextView)view.findViewById(R.id.tv_function)).getText().toString();
				if("车辆维护".equals(txt)){
					// Car maintenance opens the normal-admin list for "USER3801" and the
					// super-admin list for "USER3802"; for any other level the tap does nothing.
					if("USER3801".equals(AccountData.loadAccount(OperationCenterActivity.this).userLevel)){
						Intent intent = new Intent(OperationCenterActivity.this,WeiHuCarListNormalAdminActivity.class);
						startActivity(intent);
					}else if("USER3802".equals(AccountData.loadAccount(OperationCenterActivity.this).userLevel)){
						Intent intent = new Intent(OperationCenterActivity.this,WeiHuCarListSuperAdminActivity.class);
						startActivity(intent);
					}
				}else if("历史订单".equals(txt)){
					Intent intent = new Intent();
					intent.setClass(OperationCenterActivity.this,WeiHuLiShiDingDanActivity.class);
					startActivity(intent);
				}else if("取消/结算订单".equals(txt)){
					Intent intent = new Intent();
					intent.setClass(OperationCenterActivity.this,QuXiaoOrJieSuanDingDanActivity.class);
					startActivity(intent);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_center);
		initViews();
		bindListeners();
		initAdapter();
	}

	
	/**
	 * 内部适配器
	 */
	class FunctionAdapter extends BaseAdapter{

		/**
		 * Holds the tile codes in display order; getCount is its size.
		 */
		private List<String> items;
		public FunctionAdapter(List<String> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders because the click listener reads the
			// tapped view's label instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Recycled tiles are reused, and each of the four known codes overwrites both icon and
			// label; a code matching no branch would keep the recycled tile's previous content.
			if (convertView == null) {
				convertView = View.inflate(OperationCenterActivity.this,
						R.layout.operation_gridview_item, null);
			}
			String tempString = items.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_first);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_function);
			if("CLWH".equals(tempString)){
				iv.setImageResource(R.drawable.che_liang_wei_hu);
				tv.setText("车辆维护");
			}else if("WHDD".equals(tempString)){
				iv.setImageResource(R.drawable.wei_hu_ding_dan);
				tv.setText("历史订单");
			}else if("QXDD".equals(tempString)){
				iv.setImageResource(R.drawable.qu_xiao_jie_suan_ding_dan);
				tv.setText("取消/结算订单");
			}else if("KF".equals(tempString)){
				iv.setImageResource(R.drawable.development);
				tv.setText("开发中");
			}
			return convertView;
		}
		
	}
}
