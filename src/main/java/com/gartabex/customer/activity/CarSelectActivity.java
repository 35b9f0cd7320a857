/*
 * Shows the cars available at one rental site and opens a detail screen for the one the user taps.
 * The site comes from the "zcwd" intent extra. onCreate starts AMap location updates, and the
 * listener saves each fix into the "zizicar" preferences; onDestroy stops them. onResume reads
 * city and coordinates back from those preferences, then fetches the site's car list. For each
 * entry it inflates a row into mylike. Each row's click handler sends the site fields and that
 * car's fields to CartypeInfoActivity.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.SimpleIon;

import java.text.SimpleDateFormat;
import java.util.List;

public class CarSelectActivity extends BaseActivity {

/**
 * Container for one inflated row per car; its rows are cleared and rebuilt on a later result if
 * cars were already listed.
 */
private LinearLayout mylike;
	
	/**
	 * Set from the intent in onCreate before initViews. initViews, onResume and the row clicks all
	 * dereference it, so a missing extra makes them throw.
	 */
	Zcwd site;
	SimpleDateFormat format;
	private TextView qwwd;
	private TextView getcararea;
	/**
	 * Latest list from the server. Row tags are indexes into this list, so rows and list must be
	 * replaced together.
	 */
	List<CarType> carTypes;
	
	SimpleDateFormat format2;
	
	private CarLocationListener locationListener; 
	
	private LocationManagerProxy locationManager;
	private double latitude;
	private double longitude;
	

	int cityid = -1;
	String cityname = "";
	private int sortmode = 0;
	private int filmode = 0;
	private int curpgnb = 0;
	private int sizepp = 0;
	private int cntpgnb = 0;
	private String startTime = "";
	private String endTime = "";
	private int selectedposition = 0;
	
	/**
	 * Must run after site is assigned. The title falls back to "选择车型" when the site name is null
	 * or empty; the address is shown as given.
	 */
	private void initViews() {

		this.mylike = (LinearLayout) findViewById(R.id.mylike);
		mylike.setBackgroundColor(Color.BLACK);
		qwwd = (TextView) findViewById(R.id.qwwd);
		
		if(site.siteName != null && site.siteName.length() > 0) {
			qwwd.setText(site.siteName);
		} else {
			qwwd.setText("选择车型");
		}
		getcararea = (TextView) findViewById(R.id.getcararea);
		getcararea.setText(site.siteAddr);
		format = new SimpleDateFormat("yyyy年-MM月-dd日HH:mm");
		format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
    
    //增加释放资源的方法
    public void releaseLocation(){        
      // Unregisters the listener before destroying the proxy, then drops the reference. Call it
      // only once, since a second call would dereference null.
      locationManager.removeUpdates(locationListener);
      locationManager.destory();
      locationManager = null;
    }
  
  //添加一个位置监听器的具体实现类。  
  class CarLocationListener implements AMapLocationListener {
  
  
    /**
     * Required by the interface; only the AMapLocation overload below acts on fixes.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }
  
    /**
     * Each fix overwrites the stored coordinates as strings under "currentlati" and
     * "currentlongi". onResume parses them back with Double.parseDouble, so they must stay numeric
     * text.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
      //获取位置信息
      latitude = amapLoc.getLatitude();
      longitude = amapLoc.getLongitude();
      SharedPreferences preferences = getSharedPreferences("zizicar", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("currentlati", String.valueOf(latitude));
		editor.putString("currentlongi", String.valueOf(longitude));
		//提交修改
		editor.commit();
    }
  
    @Override
    public void onProviderDisabled(String provider) {
    	
    }
  
    @Override
    public void onProviderEnabled(String provider) {
        
    }
  
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    
    }

  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_select);
		// Created first because requestLocationUpdates below needs it, and releaseLocation later
		// removes this same instance.
		locationListener = new CarLocationListener();
		//添加定位监听器，监听位置信息
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates at most every 5000 ms or 10 m of movement.
		locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);
		site = (Zcwd) getIntent().getSerializableExtra("zcwd");
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseLocation();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//获取sharepreference
		SharedPreferences preferences = getSharedPreferences("zizicar", MODE_PRIVATE);
		// A missing city key reads as 0 and is then replaced by 223. The coordinates fall back to
		// fixed defaults until the listener has stored a fix.
		this.cityid = preferences.getInt("currentcity", 0);
		latitude = Double.parseDouble(preferences.getString("currentlati","36.40"));
		longitude = Double.parseDouble(preferences.getString("currentlongi","117.00"));
		if(cityid == 0) {
			cityid = 223;
		}
		//获取网点车型接口（车辆管理）
		String carUrl = "https://server.carshare.example/carshare/v2/app/getCarInfoBySiteId.app?siteId=" + site.siteId;
		SimpleIon.request(this, Ion.with(this).load(carUrl).as(new TypeToken<DataResult<CarType>>(){}),
				new SimpleIon.ResultCallback() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(Object carResult) {
						// Clears the old rows first so a refetch does not append duplicates under
						// stale indexes.
						if ((carTypes != null) && (carTypes.size() > 0)) {
							carTypes.clear(); 
							mylike.removeAllViews();
						}
						// The cast assumes the callback hands over the parsed CarType list.
						carTypes = (List<CarType>) carResult;
						if (!carTypes.isEmpty()) {
							for (int i = 0; i < carTypes.size(); i++) {

								View carview = LayoutInflater.from(CarSelectActivity.this.getApplication()).inflate(R.layout.item_carselect_new, null);

								 ImageView car = (ImageView) carview.findViewById(R.id.car);
								TextView clpp = (TextView) carview.findViewById(R.id.clpp);
								TextView clsl = (TextView) carview.findViewById(R.id.clsl);
								TextView money = (TextView) carview.findViewById(R.id.money);
								TextView moneylc = (TextView) carview.findViewById(R.id.moneylc);
								TextView xhlc = (TextView) carview.findViewById(R.id.xhlc);
								TextView zws = (TextView) carview.findViewById(R.id.zws);
								Button publish = (Button) carview.findViewById(R.id.publish);
								final TextView carId = (TextView) carview.findViewById(R.id.tv_select_carId);

								// Tagging the row with its index lets the click handler look up
								// the car in carTypes when tapped, not when built.
								carview.setTag(i);
								carview.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										int loc = (Integer) v.getTag();
										CarType cartype = carTypes.get(loc);
										// Navigation happens only when the site has latitude,
										// longitude and name; otherwise a tap does nothing.
										if (site.lat != null && site.lon != null && site.siteName != null) {
											Intent intent = new Intent(
													CarSelectActivity.this,
													CartypeInfoActivity.class);
											intent.putExtra("cartypeid", cartype.CAR_TYPE_ID);
											intent.putExtra("wdid", site.siteId);
											intent.putExtra("wdadr", site.siteAddr);
											intent.putExtra("lat", site.lat);
											intent.putExtra("lon", site.lon);
											intent.putExtra("name", site.siteName);
											intent.putExtra("CAR_NUM",cartype.CAR_NUM);//车牌号
											intent.putExtra("SURPLUS_DISTANCE",cartype.SURPLUS_DISTANCE);//剩余油量/电量
											intent.putExtra("flg",cartype.CHARGE_FLG);//油车/电车
											intent.putExtra("car_Id",cartype.CAR_ID);
											startActivity(intent);
										}
									}
								});

								CarType cartype = carTypes.get(i);
								if (cartype != null) {
									if (cartype.CAR_TYPE_BRAND_CN != null && cartype.CAR_TYPE_BRAND_CN.length() > 0) {
										clpp.setText(cartype.CAR_TYPE_BRAND_CN
												+ cartype.CAR_TYPE_NUM_CN);
									}
									if (cartype.SURPLUS_DISTANCE != null) {
										clsl.setText(cartype.SURPLUS_DISTANCE + "公里");
									}
									if (cartype.CAR_NUM != null) {
										carId.setText(cartype.CAR_NUM);
									}
									// Trims trailing zeros, but only when a dot appears after the
									// first character. "0+?$" strips all trailing zeros and "[.]$"
									// then drops a bare dot. For example, "1.50" becomes "1.5" and
									// "2.00" becomes "2." and then "2". A value without a dot,
									// such as "10", is left as is.
									String perkms = cartype.PER_KM;
									if (perkms != null) {
										if (perkms.indexOf(".") > 0) {
											perkms = perkms.replaceAll("0+?$", "").replaceAll("[.]$", "");
										}
										if (perkms.indexOf(".") < 1) {
											perkms = perkms + "";
										}
										moneylc.setText("¥" + perkms + "元/公里");
									}
									// Same trimming as the per-km price. For example, "30.00"
									// shows as "30元".
									String unitprces = cartype.UNIT_PRICE;
									if (unitprces != null) {
										if (unitprces.indexOf(".") > 0) {
											unitprces = unitprces
													.replaceAll("0+?$", "").replaceAll("[.]$", "");
										}
										if (unitprces.indexOf(".") < 1) {
											unitprces = unitprces + "";
										}
										money.setText(unitprces + "元");
									}
									if (cartype.MAX_MILEAGE != null) {
										xhlc.setText("续航:" + cartype.MAX_MILEAGE + "公里");
									}
									zws.setText("乘坐:" + cartype.MAX_PEOPLE_NUM + "人");
									// Loads the picture only for a non-empty path; car_bag is the
									// placeholder while it loads.
									if (cartype.ATTA_PATH != null && cartype.ATTA_PATH.length() > 0) {
										String url1 = cartype.ATTA_PATH;
										ImageLoader.getInstance().displayImage(url1,car, ImageOptions2.withPlaceholder(R.drawable.car_bag));
									}
								}
								// Rows are added in list order, so a row's position matches its
								// tag.
								mylike.addView(carview);

							}
						}
					}
				});
			}
	
}
