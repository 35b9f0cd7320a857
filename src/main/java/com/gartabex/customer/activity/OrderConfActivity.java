/*
 * Confirms a car order taken from the intent extras "order", "tag", "gpsnum" and "cartype" before
 * the user goes on to use or pay for the car. The car details are shown from the passed CarType
 * or, when that is absent, fetched by the order's CAR_ID. For a logged-in user the wallet is
 * fetched to decide whether the deposit is enough, which chooses between the payment screen and
 * the order info screen when a reservation is confirmed. An AMap listener stores each location fix
 * in the "zizicar" preferences, which onResume reads back, and the updates are released in
 * onDestroy. tag must be read before initViews, since it decides which click handler is attached.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.qrcode.SimpleScannerActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.CarInfo;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Wallet;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class OrderConfActivity extends BaseActivity{
	private ImageView carImage;
	private TextView brandText;
	private TextView timeText;
	private TextView submitButton;
	private TextView siteText;
	private TextView mileageText;
	private TextView seatText;
	private TextView nowUseText;
	private TextView plateText;//车牌号
	private TextView startTimeText;
	private TextView cashText;//押金
	private LinearLayout timeLayout;
	private RelativeLayout depositLayout;
	private String gpsNum;
	/**
	 * Starts at -1; onResume replaces it with the stored city or, when none is stored, with 223.
	 */
	int currentCity = -1;//当前城市
	private double longitude, latitude;
	// 声明LocationManagerProxy对象
	private LocationManagerProxy locationManager;
	// 声明AMapLocationListener 接口 用于监听 AMapLocation的变化
	private OrderLocationListener locationListener;
	//数据声明
	Order order;
	CarType carType;
	private List<Wallet> walletList;
	/**
	 * Holds the deposit string from the wallet when the server returns a non-empty one; otherwise
	 * it keeps "999".
	 */
	private String deposit="999";
	/**
	 * 0 or 1, set asynchronously by the wallet callback and read when a reservation is confirmed.
	 */
	private int depositEnough = 0;
	//用于区分页面
	private int tag;
	/**
	 * 初始化组件。
	 */
	private void initViews(){
		//显示汽车的详细信息
		carImage = (ImageView) findViewById(R.id.car);
		brandText = (TextView) findViewById(R.id.clpp);
		mileageText = (TextView) findViewById(R.id.xhlc);
		seatText = (TextView) findViewById(R.id.zws);
		timeText = (TextView) findViewById(R.id.yysj);
		siteText = (TextView) findViewById(R.id.qcdd);
		startTimeText = (TextView) findViewById(R.id.ksjf);
		submitButton = (TextView) findViewById(R.id.sumbitpay);
		nowUseText = (TextView) findViewById(R.id.now_use);
		plateText = (TextView) findViewById(R.id.cph);
		timeLayout = (LinearLayout) findViewById(R.id.llselecttime);
		depositLayout = (RelativeLayout) findViewById(R.id.layout_cash_deposit);
		cashText = (TextView) findViewById(R.id.text_cash);
		// empId is read before the login check, but it is only used in the wallet URL when the
		// user is logged in.
		String empId = AccountData.loadAccount(this).empId;
		//如果已登录
		if(AccountData.isLogin(this)){
			// 获取用户钱包信息
			String url = "https://server.example/zizi/v1/app/getWalletByUserId.app?userId="+empId;
			// The result is cast to a list of wallets, and only its first entry is used.
			SimpleIon.execute(this, Ion.with(this)
			          .load(url).as(new TypeToken<DataResult<Wallet>>(){}), new SimpleIon.ResultCallback() {
				@Override
				public void onResult(Object result) {
					System.out.println("....." + result.toString());
					walletList = (List<Wallet>) result;
					if(walletList.size()>0){
						Wallet data = walletList.get(0);//获取字段的信息
						if(data!=null){
							if(data.DEPOSIT!=null&&data.DEPOSIT.length()>0){
								deposit = data.DEPOSIT;
								// The threshold is 1000: a DEPOSIT of "1500" sets the button to
								// the order-details label and depositEnough to 1, while "500"
								// leaves both unchanged; a non-numeric string makes parseDouble
								// throw.
								if(Double.parseDouble(data.DEPOSIT)>=1000){
									submitButton.setText("订单详情");
									depositEnough = 1;//押金存在的时候可以直接提交购买
								}
							}
							// A non-zero TARGET_EMP_DEPOSIT shows the deposit row with a yuan
							// suffix, for example "200" becomes "200元"; a null or zero value
							// leaves the row as laid out.
							if(data.TARGET_EMP_DEPOSIT!=null&&Double.valueOf(data.TARGET_EMP_DEPOSIT)!=0){
								depositLayout.setVisibility(View.VISIBLE);
								cashText.setText(data.TARGET_EMP_DEPOSIT+"元");
							}
						}
					}
				}
			});
		}
		// tag 1 is the use-now flow and tag 2 the reservation flow; for any other tag, including
		// the default 0, the time layout gets no click handler.
		if(tag == 1){
			//用户来点击当前
			nowUseText.setVisibility(View.VISIBLE);
			timeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the current order with flag "1" and closes this screen so back does
					// not return here.
					Intent intent = new Intent(OrderConfActivity.this,UseCarActivity.class);	
			        intent.putExtra("order", order);
			        intent.putExtra("flag", "1");
			        startActivity(intent);
			        finish();
				}
			});
		}else if(tag == 2){
			//用户点击预约
			submitButton.setVisibility(View.VISIBLE);
			timeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// If the wallet reply has not arrived yet, depositEnough is still 0 and the
					// tap goes to the payment screen.
					if(depositEnough == 0){//判断用户是否有足够的押金
						Intent intent = new Intent(OrderConfActivity.this,OrderMoneyPayActivity.class);	
				        intent.putExtra("order", order);
				        startActivity(intent);
				        finish();
					}else{
						Intent intent = new Intent(OrderConfActivity.this,OrderInfoActivity.class);	
						// Copies the car type id into the order before handing it to the order
						// info screen, when a CarType was passed.
						if(carType!=null) order.CAR_TYPE_ID = carType.CAR_TYPE_ID;
				        intent.putExtra("order", order);
				        startActivity(intent);
				        finish();
					}	
				}
			});
		}
	}
	/**
	 * 获取车辆详情
	 * @param carId
	 */
	public void loadCarInfo(String carId){
		//Request WebService
		String url = "https://server.example/zizi/v1/app/getCarInfoByCarId.app?carId="+carId;
		// Used only when no CarType came in the intent; each field is set only when the server
		// returned a value for it, and brand plus type are joined with no separator.
		SimpleIon.execute(this, Ion.with(this)
		          .load(url)
		          .as(new TypeToken<DataResult<CarInfo>>(){}), new SimpleIon.ResultCallback() {
			@Override
			public void onResult(Object result) {
				List<CarInfo> carList = (List<CarInfo>) result;
				if(carList.size()>0){//有车
					CarInfo data = carList.get(0);
					if(data!=null){
						if(data.CAR_BRAND_CN!=null&&data.CAR_BRAND_CN.length()>0){
							brandText.setText(data.CAR_BRAND_CN+data.CAR_TYPE_CN);
						}
						if(data.CAR_NUM!=null){
							plateText.setText(data.CAR_NUM);
						}
						if(data.MAX_MILEAGE!=null){
							mileageText.setText("最大续航："+data.MAX_MILEAGE+"公里");
						}
						if(data.CAR_WEBSITE_CN != null){
							siteText.setText(data.CAR_WEBSITE_CN);
						}
						if(data.ATTA_PATH!=null&&data.ATTA_PATH.length()>0){
							String imageUrl = data.ATTA_PATH;
							Glide.with(OrderConfActivity.this).load(imageUrl).centerCrop().into(carImage);
						}
					}
				}
			}
		});
		
	}
	/**
	 * 获取未完成订单信息
	 */
	public void loadUnfinishedOrder(){
		//Request WebService
		String empId = AccountData.loadAccount(this).empId;
		if(empId != null){
			String url = "https://server.example/zizi/v1/app/getUnFinishOrderInfo.app?userId="+empId;
			// When the server returns at least one unfinished order, the first one replaces the
			// intent's order; the screen is not redrawn from it, but the click handlers then pass
			// this replaced order.
			SimpleIon.execute(this, Ion.with(this)
			          .load(url)
			          .as(new TypeToken<DataResult<Order>>(){}), new SimpleIon.ResultCallback() {
				@Override
				public void onResult(Object result) {
					List<Order> orderList = (List<Order>) result;
					if(orderList.size()>0){//有未完成订单
						order = orderList.get(0);
						System.out.println("========================="+order.GPS_NUM);
					}	
				}
			});
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_conf);
		// 实例化LocationManagerProxy
		locationListener = new OrderLocationListener();
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks for updates from the "lbs" provider at most every 5000 ms and 10 m; the listener
		// only writes the coordinates to preferences.
		locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);
		//获取订单详情
		order = (Order) getIntent().getSerializableExtra("order");
		// Defaults to 0 when the extra is missing, which attaches no click handler in initViews.
		tag = getIntent().getIntExtra("tag",0);
		gpsNum = getIntent().getStringExtra("gpsnum");
		//获取车型信息
		carType = (CarType) getIntent().getSerializableExtra("cartype");
		initViews();
		
		// The intent's order is dereferenced right below, so this screen needs a non-null "order"
		// extra.
		loadUnfinishedOrder();
		//显示界面
		if(order.GCAR_SITE_NAME != null && order.GCAR_SITE_NAME.length()>0){
			siteText.setText(order.GCAR_SITE_NAME);
		}
		if(order.UCAR_PRE_TIME!=null&&order.UCAR_PRE_TIME.length()>0){
			timeText.setText(order.UCAR_PRE_TIME);
		}
		if(order.ORDER_S_TIME!=null&&order.ORDER_S_TIME.length()>0){
			startTimeText.setText("开始时间："+order.ORDER_S_TIME);
		}
		if(order.CAR_NUM!=null){
			plateText.setText(""+order.CAR_NUM);
		}
		// Without a CarType the car details come from the network by CAR_ID; with one they are
		// filled synchronously from its fields.
		if(carType==null){
			loadCarInfo(order.CAR_ID);
		}else{
			if(carType.CAR_TYPE_BRAND_CN!=null && carType.CAR_TYPE_BRAND_CN.length()>0){
				brandText.setText(carType.CAR_TYPE_BRAND_CN+carType.CAR_TYPE_NUM_CN);
			}
			if(carType.CAR_NUM!=null){
				plateText.setText(""+carType.CAR_NUM);
			}
			if(carType.MAX_MILEAGE!=null){
				mileageText.setText("最大续航"+carType.MAX_MILEAGE+"公里");
			}
			if(carType.MAX_PEOPLE_NUM!=null){
				seatText.setText("乘坐"+carType.MAX_PEOPLE_NUM+"人");
			}
			if(carType.ATTA_PATH!=null&&carType.ATTA_PATH.length()>0){
				String imageUrl = carType.ATTA_PATH;
				Glide.with(this).load(imageUrl).centerCrop().into(carImage);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so onOptionsItemSelected only sees items added
		// elsewhere, such as the home button.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//销毁定位服务
		releaseLocation();
	}
	/**
	 * 释放location 资源
	 */
	public void releaseLocation() {
		// Unregisters the listener before destroying the proxy, then drops the reference.
		locationManager.removeUpdates(locationListener);
		locationManager.destory();
		locationManager = null;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		case R.id.action_cancel_order:
			// The cancel-order action opens the QR code scanner screen.
			startActivity(new Intent(this,SimpleScannerActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The stored coordinates are strings written by the location listener; before any fix they
		// default to "36.40" and "117.00".
		SharedPreferences sp = getSharedPreferences("zizicar",MODE_PRIVATE);
    	currentCity = sp.getInt("currentcity", 0);
    	latitude = Double.parseDouble(sp.getString("currentlati", "36.40"));
    	longitude = Double.parseDouble(sp.getString("currentlongi", "117.00"));
    	
    	// A stored city of 0, which is also the default when the key is missing, is replaced by
    	// 223.
    	if(currentCity == 0) currentCity = 223;
	}
	
	class OrderLocationListener implements AMapLocationListener{

		@Override
		public void onProviderDisabled(String arg0) {
			
		}

		@Override
		public void onProviderEnabled(String arg0) {
			
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			
		}

		/**
		 * Only the AMapLocation overload below acts on a fix; this Android Location overload
		 * ignores its input.
		 */
		@Override
		public void onLocationChanged(Location location) {
			
		}

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Each fix is saved as strings that onResume parses back with Double.parseDouble;
			// commit writes them synchronously.
			latitude = aLocation.getLatitude();
			longitude = aLocation.getLongitude();
			SharedPreferences sp = getSharedPreferences("zizicar", MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putString("currentlati", String.valueOf(latitude));
			spe.putString("currentlongi", String.valueOf(longitude));
			spe.commit();
		}
		
	}
}
