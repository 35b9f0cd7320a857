/*
 * Shows a map where the user picks a site to return a rented car, then locks the car and closes
 * the order on the server. onCreate gets the map and runs setupMap, which makes this activity the
 * map's location source, so the map calls activate and location fixes reach onLocationChanged. The
 * first fix loads sites through loadSites, which redraws markers through addSiteMarkers. Each
 * marker snippet holds "index,distance,address", which onMarkerClick, onInfoWindowClick and
 * renderInfoContents split again. A marker click sets selectedSite, which the navigation button
 * and finishOrder (run after openDoor succeeds) both dereference, so a site must be picked first.
 */
package com.gartabex.customer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.PopupHelper;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.wxapi.HttpUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself serves as the map's location source, its location listener, its info-window
 * adapter and its marker listener, so all map callbacks arrive on this one object.
 */
public class ReturnCarActivity extends AppCompatActivity implements View.OnClickListener,AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener,LocationSource {
	
	private MapView mapView;
	private AMap map;
	/**
	 * 1 means the first-fix zoom has not happened yet. onLocationChanged sets it to 2 after
	 * zooming, so the zoom to level 16 happens once.
	 */
	private int cameraState = 1;
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener locationChangedListener;
	/**
	 * Counts fixes since creation. Only fix number 1 triggers loadSites, and deactivate never
	 * resets the count, so later fixes never reload sites.
	 */
	private int locationCount = 0;
	/**
	 * A marker with an empty icon list that is moved to every new fix.
	 */
	private Marker locationMarker;
	private Order order;
	private MarkerOptions markerOptions;
	/**
	 * Both coordinates stay 0 until a fix arrives, and the navigation button treats a value that
	 * is not above 0 as having no position.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Holds the last list from loadSites. Marker snippets store indexes into this list, so it must
	 * not be replaced without redrawing the markers.
	 */
	private List<Zcwd> sites;
	private RelativeLayout footerLayout;
	/**
	 * Set only in onMarkerClick. The navigation button and finishOrder read its lat, lon and
	 * siteId.
	 */
	private Zcwd selectedSite;
	private TextView siteNameView;
	private TextView siteAddrView;
	
	ProgressDialog progressDialog;
	/**
	 * Written on the background thread and read in onPostExecute. It is reset to "" so that a null
	 * HTTP response counts as a failure.
	 */
	String openDoorResult = "";

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.navi_back);
		}
	}
	
	/**
	 * Must run after map is assigned. Enabling my-location with this activity as the
	 * LocationSource is what makes the map call activate and start location updates.
	 */
	private void setupMap() {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		locationMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(50));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.mappoint));
		// Fully transparent stroke and fill hide the accuracy circle, so only the mappoint icon
		// shows.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

		map.setMyLocationStyle(myLocationStyle);
		map.setMyLocationRotateAngle(180);
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(true);
		map.setMyLocationEnabled(true);
		map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		map.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		map.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		map.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		map.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		map.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
	}
	
	/**
	 * Each site turns into one draggable, flat marker. The loop index i is counted over the whole
	 * list, including skipped entries, so the index in the snippet always points back to the right
	 * element of sites.
	 */
	private void addSiteMarkers() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.mappoint));
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

		map.setMyLocationStyle(myLocationStyle);
		if (!sites.isEmpty()) {
			for (int i = 0; i < sites.size(); i++) {
				Zcwd site = sites.get(i);
				if (site != null) {
					// Sites with a blank name, address, longitude or latitude get no marker.
					// distance is not checked here, so it must parse as a number.
					if (TextUtils.isEmpty(site.siteName)
							|| TextUtils.isEmpty(site.siteAddr)
							|| TextUtils.isEmpty(site.lon)
							|| TextUtils.isEmpty(site.lat)) {
						continue;
					}
					String dissString = "";
					// Distance is in metres. Above 1000 it shows km with two decimals (1500 ->
					// "1.50公里"). Otherwise it shows metres as a double ("850" -> "850.0米"), and 1000
					// itself stays in metres.
					if (Double.parseDouble(site.distance) > 1000) {
						double dis = Double.parseDouble(site.distance);
						double dismi = dis / 1000;
						// Only values above 1000 m reach here, so the integer part is at least 1
						// and "#.00" always prints it. For example, 2345 → 2.345 → "2.35".
						DecimalFormat decimalFormat = new DecimalFormat("#.00");
						dissString = decimalFormat.format(dismi);
						dissString += "公里";
					} else {
						dissString = Double.parseDouble(site.distance) + "米";
					}

					// 片段格式：站点索引,距离,地址
					String temp = i + "," + dissString + "," + site.siteAddr;

					// LatLng takes latitude first, so site.lat goes before site.lon. The title
					// holds the site name, which onMarkerClick shows in the footer.
					markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
							.position(
									new LatLng(Double.parseDouble(site.lat),
											Double.parseDouble(site.lon)))
							.title(site.siteName).perspective(true)
							.draggable(true).period(50).snippet(temp);
					markerOptions
							.icon(BitmapDescriptorFactory
									.fromBitmap(BitmapFactory.decodeResource(
											getResources(),
											R.drawable.wangdiandingwei)));
					markerOptions.setFlat(true);
					map.addMarker(markerOptions);
				}
			}
		}
	}
	
	/**
	 * Reuses one ProgressDialog and shows it only if it is not already visible. It then sends the
	 * car-control GET request for order.GPS_NUM off the main thread, and on the main thread calls
	 * finishOrder if the reply contains "suc", or shows a failed-lock toast otherwise.
	 */
	private void openDoor() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ReturnCarActivity.this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("努力加载中...");
			progressDialog.show();
		}
		
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... arg0) {
				// The path carries the car's GPS_NUM from the order passed in by intent, followed
				// by a fixed "/2" segment.
				String url = "https://server.example/gz-broker/car/control/openDoor/" + order.GPS_NUM + "/2";
				byte[] data = HttpUtil.httpGet(url);
				openDoorResult = "";
				if (data != null) {
					openDoorResult = new String(data);
				}
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.cancel();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Needs "suc" anywhere in the reply, including at its start.
				if (openDoorResult.indexOf("suc") >= 0) {
					finishOrder();
				} else {
					Toast.makeText(ReturnCarActivity.this, "锁车操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
		}.execute();
	}
	
	/**
	 * POSTs userId, orderId and rcarSite (selectedSite.siteId), so a site must already be chosen.
	 * When at least one order comes back, it opens OrderInfoActivity with the first order and
	 * closes this screen. An empty list leaves the user here with no message.
	 */
	private void finishOrder() {
		UserTable account = AccountData.loadAccount(this);
		String userId = account.empId;
		String url = "https://server.example/acme/v1/app/finishOrder.app";

		SimpleIon.ResultCallback resultCallback = new SimpleIon.ResultCallback() {
			@Override
			public void onResult(Object _result) {
				SharedPreferences sp = getSharedPreferences("zizicar",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The refresh flag in the "zizicar" preferences is written before the result size
				// is checked, so it is set even when the list is empty.
				editor.putInt("orderstatusrefresh", 1);
				editor.commit();
				List<Order> result = (List<Order>) _result;
				String info = new Gson().toJson(result);
				Log.e("acme", info);
				if (result.size() > 0) {
					Order order = result.get(0);
					Intent intent = new Intent(ReturnCarActivity.this,
							OrderInfoActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					ReturnCarActivity.this.finish();
				}
			}
		};

		// The callback casts the result to List<Order>, so SimpleIon must pass the parsed list,
		// not the DataResult wrapper.
		TypeToken typeToken = new TypeToken<DataResult<Order>>() {
		};
		com.koushikdutta.ion.builder.Builders.Any.U ionBuilder = (com.koushikdutta.ion.builder.Builders.Any.U) ((com.koushikdutta.ion.builder.Builders.Any.B) Ion
				.with(this)
				.load("POST", url))
				.setLogging("Login", Log.VERBOSE)
				.setBodyParameter("userId", userId)
				.setBodyParameter("orderId", order.ORDER_ID)
				.setBodyParameter("rcarSite", selectedSite.siteId);
		SimpleIon.execute(this, ionBuilder.as(typeToken), resultCallback);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_car_activity);
		initToolbar();
		Intent intent = getIntent();
		// The order extra must be present: openDoor, finishOrder and the charging option all read
		// its fields.
		order = (Order) intent.getSerializableExtra("order");
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs its host's lifecycle calls forwarded. onResume, onPause,
		// onSaveInstanceState and onDestroy below do the same.
		mapView.onCreate(savedInstanceState);
		footerLayout = (RelativeLayout) findViewById(R.id.rlfooter_layout);
		siteNameView = (TextView) findViewById(R.id.sitename);
		siteAddrView = (TextView) findViewById(R.id.siteadr);
		
		findViewById(R.id.main1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(ReturnCarActivity.this, "该功能暂未开放", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.main2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settle popup offers two actions. "liji" hides the footer and starts
				// openDoor, which finishes the order on success. "chongdian" opens the charging
				// screen with the order's id, GPS number and car id; the car id is concatenated
				// with "" to pass it as a string.
				PopupHelper pop = new PopupHelper(ReturnCarActivity.this, getWindow().getDecorView());
				pop.showSettlePopup(new OnClickListener() {
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.pop_jiesuan_tv_liji:
							footerLayout.setVisibility(View.GONE);
							openDoor();
							break;
						case R.id.pop_jiesuan_tv_chongdian:
							Intent intent=new Intent(ReturnCarActivity.this, ChargeChongdianzhuangActivity.class);
							intent.putExtra("type", ChargeChongdianzhuangActivity.TYPE_ORDER);
							intent.putExtra("orderId", order.ORDER_ID);
							intent.putExtra("charge_type", "CHARGE1102");
							intent.putExtra("gps_num", order.GPS_NUM);
							intent.putExtra("car_id", order.CAR_ID+"");
							startActivity(intent);
							break;	
						default:
							break;
						}
					}
				});
			}
		});
		//导航
		findViewById(R.id.main3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A fix with a non-positive latitude or longitude is treated like no fix. The
				// current position goes out as the "2" extras and the selected site as the "1"
				// extras.
				if (longitude > 0 && latitude > 0) {
					Intent intent = new Intent(ReturnCarActivity.this,
							MapRouteActivity.class);
					intent.putExtra("latitude2", latitude);
					intent.putExtra("longitude2", longitude);
					intent.putExtra("latitude1", Double.parseDouble(selectedSite.lat));
					intent.putExtra("longitude1", Double.parseDouble(selectedSite.lon));
					startActivity(intent);
				} else {
					Toast.makeText(ReturnCarActivity.this, "未获得当前经纬度，请稍候再试。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//电话
		findViewById(R.id.main4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:400-000-0000"));
				startActivity(intent);
				}
		});
		// 隐藏整个底部布局
		findViewById(R.id.hidenav).setOnClickListener(
				new OnClickListener() {
			public void onClick(View arg0) {
				footerLayout.setVisibility(View.GONE);
			}
				});
		
		// The map is fetched and set up once per activity instance. The zoom controls are hidden
		// before setupMap adds its listeners.
		if (map == null) {
			map = mapView.getMap();
			map.getUiSettings().setZoomControlsEnabled(false);
			setupMap();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		locationCount++;
		if (locationChangedListener != null) {
			if (location != null) {
				locationChangedListener.onLocationChanged(location);
				locationMarker.setPosition(new LatLng(location.getLatitude(),
						location.getLongitude()));
				float bearing = map.getCameraPosition().bearing;
				map.setMyLocationRotateAngle(bearing);
				if (cameraState == 1) {
					cameraState = 2;
					map.moveCamera(CameraUpdateFactory.zoomTo(16));
				}

				latitude = location.getLatitude();
				longitude = location.getLongitude();

				// 只在第一次定位时加载网点
				if (locationCount == 1) {
					// Sends the fix as lng and lat query values with an empty cityname and type=1.
					// The doubles are concatenated as text, for example 30.5 becomes "30.5".
					String url = "https://server.example/acme/v1/app/getSiteInfo.app?"
							+ "lng="
							+ longitude
							+ "&"
							+ "lat="
							+ latitude
							+ "&"
							+ "cityname=" +  "&type=1";
					loadSites(url);
				}

			}
		}
		
	}
	
	@Override
	public void onMapLoaded() {
		
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Splits the snippet written by addSiteMarkers: a[0] is the index into sites and a[2] is
		// the address. Returning false lets the map run its default marker-click handling as well.
		String temp = marker.getSnippet();
		String[] a = temp.split(",");
		int siteIndex = Integer.parseInt(a[0]);
		selectedSite = sites.get(siteIndex);
		if (selectedSite != null) {
			footerLayout.setVisibility(View.VISIBLE);
			siteNameView.setText(marker.getTitle());
			siteAddrView.setText("地址:" + a[2]);
		}
		return false;
	}
	
	@Override
	public void onMarkerDrag(Marker marker) {
		 String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n"
		 + "(" + marker.getPosition().latitude + ","
		 + marker.getPosition().longitude + ")";
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
		
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
		
	}
	
	/**
	 * GET request whose callback replaces sites and clears every overlay before redrawing. When
	 * the list is empty, the map stays cleared and no markers are added.
	 */
	void loadSites(String url) {
		SimpleIon.ResultCallback resultCallback = new SimpleIon.ResultCallback() {
			@Override
			public void onResult(Object _result) {
				sites = (List<Zcwd>) _result;
				map.clear();
				if (sites.size() > 0)
					addSiteMarkers();
			}
		};

		TypeToken typeToken = new TypeToken<DataResult<Zcwd>>() {
		};
		com.koushikdutta.ion.builder.Builders.Any.B ionBuilder = (com.koushikdutta.ion.builder.Builders.Any.B) Ion.with(this)
				.load(url);
		SimpleIon.execute(this, ionBuilder.as(typeToken), resultCallback);
	}
	
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		locationChangedListener = onLocationChangedListener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork ,
					2000, 10, this);
		}
	}
	
	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(this, CarSelectActivity.class);
		String temp = marker.getSnippet();
		if (temp != null) {
			String[] a = temp.split(",");
			int siteIndex = Integer.parseInt(a[0]);
			Zcwd site = sites.get(siteIndex);
			intent.putExtra("zcwd", site);
			startActivity(intent);
		}
	}
	
	/**
	 * Shared by both info-window callbacks. Snippet part a[1] is the formatted distance and a[2]
	 * is the address; with a null snippet those views keep their layout text.
	 */
	public void renderInfoContents(Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		TextView jl = ((TextView) view.findViewById(R.id.jl));
		TextView dz = ((TextView) view.findViewById(R.id.dz));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleUi.setText(titleText);
		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		if (snippet != null) {
			String[] a = snippet.split(",");
			jl.setText(a[1]);
			dz.setText(a[2]);
		} 
	}
	
	/**
	 * getInfoContents and getInfoWindow differ only in the layout they inflate; both fill it
	 * through renderInfoContents.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_contents,
				null);
		renderInfoContents(marker, view);
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(
				R.layout.custom_info_window_blank, null);
		renderInfoContents(marker, view);
		return view;
	}

	/**
	 * Home calls finish and then still falls through to the superclass. action_list calls finish
	 * and consumes the event.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_list:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the screen is not in the foreground.
		deactivate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}
	
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
}
