/*
 * Shows the home map screen. It locates the user with AMap, fetches nearby sites for the chosen
 * service tab, and draws them as single markers or as clusters depending on the camera zoom.
 * Location fixes arrive in onLocationChanged, which stores the current coordinates and loads
 * rental sites on the first callback; tab clicks reload sites with a matching type parameter. Each
 * loadSites reply replaces zcwdList and rebuilds allChargeMarker through addSiteMarkers, and every
 * marker's snippet "index,distance,address" ties it back to its zcwdList entry for info windows
 * and clicks. On resume and on "refresh" broadcasts, loadUserInfo and loadOrder query the server
 * to drive the verification banner and the use-car button.
 */
package com.gartabex.customer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.melnykov.fab.FloatingActionButton;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.CarSelectActivity;
import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.ParkSpaceActivity;
import com.gartabex.customer.activity.RobActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.UserAuthActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.CommonUtils;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.widget.SiteClusterer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fragment is its own location source, info-window adapter and marker, map-load and
 * info-window listener; setUpMap registers this for each of those roles.
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
		AMap.OnMarkerDragListener, LocationSource {

	private LayoutInflater inflater;
	private View rootView;
	private LinearLayout tab1l;
	private ImageView tab1i;
	private TextView tab1t;

	private LinearLayout tab2l;
	private ImageView tab2i;
	private TextView tab2t;

	private LinearLayout tab3l;
	private ImageView tab3i;
	private TextView tab3t;

	private TextView tab4t;

	private ImageButton location;
	private RelativeLayout searchRel;
	private ImageView searchIv;
	FloatingActionButton useCar;

	private TextView countDown;

	private LinearLayout empstatus;
	private TextView empstatustv;
	
	private AMap aMap;
	private MapView mapView;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	
	/**
	 * Read by getInfoWindow, renderInfoWindow, onInfoWindowClick, loadSites and addSiteMarkers to
	 * pick layouts, icons, requests and target screens. The tab handlers here only assign 1 or 2.
	 */
	private int serviceType = 1;  // 1 代表租车， 2 代表充电 ， 3 代表查询停车位
	
	/**
	 * 1 when the last loadOrder reply's first order has status USER0703 or USER0704, otherwise 0.
	 * The use-car button acts only while it is nonzero.
	 */
	private int hasOrder = 0;
	private String emp_status = "";
	/**
	 * First order of the last non-empty loadOrder reply, passed to UseCarActivity; it is not
	 * cleared when hasOrder drops back to 0.
	 */
	private Order order;

	private MarkerOptions markerOption;
	/**
	 * Added once in setUpMap and moved to each new fix in onLocationChanged.
	 */
	private Marker myMarker;
	/**
	 * Both coordinates stay 0.0 until the first fix, so a tab click or the locate button used
	 * before then works with (0, 0).
	 */
	private double currentLatitude;
	private double currentLongitude;

	/**
	 * Marker snippets hold an index into this list, so the lookups in renderInfoWindow and
	 * onInfoWindowClick rely on it being the list addSiteMarkers drew from. Every loadSites reply
	 * replaces it.
	 */
	private List<Zcwd> zcwdList;
	private Zcwd zcwd=null;
	/**
	 * Keyed by siteId, so two sites with the same id leave only the later marker. showClusters
	 * feeds this map to SiteClusterer.
	 */
	public Map<String, Marker> allChargeMarker = new ConcurrentHashMap<String, Marker>();
	private Marker selectMarker;

	/**
	 * Zoom threshold below which sites are clustered. addSiteMarkers also uses this value as each
	 * marker's z-index.
	 */
	public static float zoom = 10;
	public static int sty = 1;  // 1 显示网点标记， 2 显示聚合
	/**
	 * Starts at 1 and becomes 2 on the first usable fix, so the zoom to level 16 happens only
	 * once.
	 */
	private int stage = 1;
	/**
	 * Counts every onLocationChanged(AMapLocation) call. It is incremented before the null check,
	 * so the automatic site load runs only if the first callback carries a location.
	 */
	private int num=0;
	
	private AlertDialog dialog = null;
	Handler handler = new Handler();
	/**
	 * Seconds left for countDownRunnable. It is reset to 60 when the count reaches 0.
	 */
	int i = 60;

	// 倒计时，每秒刷新一次
	Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {
			// The view counts down from 60 to 1 and then shows the prompt. At 0 the runnable does
			// not post itself again, so the countdown stops until it is posted anew.
			if (i == 0) {
				i = 60;
				countDown.setText("请用车");
			} else {
				countDown.setText("" + i);
				i--;
				handler.postDelayed(this, 1000);
			}
		}
	};


	private MyBroadcastReceiver myBroadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so broadcasts are received even
		// while the fragment is paused.
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		// The receiver is registered with the app's local broadcasts for the "refresh" action. Each
		// broadcast re-reads the order flag and reloads user info and the open order.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myBroadcastReceiver, intentFilter);
	}
	
	/**
	 * Repeats the refresh work of onResume without resuming the map.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("carshare", "接收到刷新广播");
			SharedPreferences sp = getActivity().getSharedPreferences("zizicar", Context.MODE_PRIVATE);
			int isrefresh = sp.getInt("orderstatusrefresh", 0);
			Log.e("carshare", "isrefresh==" + isrefresh);
			// A stored flag of 1 only hides the button. loadOrder's reply, which arrives later,
			// can show it again.
			if (isrefresh == 1) {
				useCar.setVisibility(View.GONE);
			}
			loadUserInfo();
			loadOrder();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		rootView = inflater
				.inflate(R.layout.activity_home_page, container, false);
		mapView = (MapView) rootView.findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is used. Its other
		// lifecycle calls are forwarded in onResume, onPause, onDestroy and onSaveInstanceState.
		mapView.onCreate(savedInstanceState);
		tab1l = (LinearLayout) rootView.findViewById(R.id.main1);
		tab2l = (LinearLayout) rootView.findViewById(R.id.main2);
		tab3l = (LinearLayout) rootView.findViewById(R.id.main3);
		tab1i = (ImageView) rootView.findViewById(R.id.mainiv1);
		tab2i = (ImageView) rootView.findViewById(R.id.mainiv2);
		tab3i = (ImageView) rootView.findViewById(R.id.mainiv3);
		searchRel = (RelativeLayout) rootView.findViewById(R.id.searchrl);
		searchIv = (ImageView) rootView.findViewById(R.id.searchiv);
		useCar = (FloatingActionButton) rootView.findViewById(R.id.usecar);
		empstatus = (LinearLayout) rootView.findViewById(R.id.empstatus);
		empstatustv = (TextView) rootView.findViewById(R.id.tvempstatus);
		tab1t = (TextView) rootView.findViewById(R.id.maintv1);
		tab2t = (TextView) rootView.findViewById(R.id.maintv2);
		tab3t = (TextView) rootView.findViewById(R.id.maintv3);
		tab4t = (TextView) rootView.findViewById(R.id.maintv4);
		// The initial icons mark tab 1 as selected, which matches the starting serviceType of 1.
		tab1i.setImageDrawable(getResources().getDrawable(R.drawable.menu12));
		tab2i.setImageDrawable(getResources().getDrawable(R.drawable.menu21));
		tab3i.setImageDrawable(getResources().getDrawable(R.drawable.menu31));
		location = (ImageButton) rootView.findViewById(R.id.mapposition);
		useCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no qualifying order the button does nothing. The order travels with flag
				// "2" to UseCarActivity.
				if (hasOrder != 0) {
					Intent intent = new Intent(getActivity(),UseCarActivity.class);
					intent.putExtra("order", order);
					intent.putExtra("flag", "2");
					startActivity(intent);
				}
			}
		});
		tab1l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tab1i.setImageDrawable(getResources().getDrawable(
						R.drawable.menu12));
				tab2i.setImageDrawable(getResources().getDrawable(
						R.drawable.menu21));
				tab3i.setImageDrawable(getResources().getDrawable(
						R.drawable.menu31));
				tab1t.setTextColor(0xff1DAA39);
				tab2t.setTextColor(0xff727171);
				tab3t.setTextColor(0xff727171);
				tab4t.setTextColor(0xff727171);
				// serviceType must change before loadSites, because loadSites and the later
				// info-window code branch on it.
				serviceType = 1;
				// The request uses the last stored fix. The type parameter 1 matches serviceType
				// 1.
				String url = "https://server.carshare.example/carshare/v1/app/getSiteInfo.app?lng="
						+ currentLongitude + "&lat=" + currentLatitude + "&cityname=&type=1";
				loadSites(url);
			}
		});
		tab2l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String userId = AccountData.loadAccount(getActivity()).empId;
				// A null empId counts as logged out. The login screen opens with comefrom 1, and
				// the tab selection and serviceType stay unchanged.
				if (userId == null) {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("comefrom", 1);
					startActivity(intent);
				} else {
					tab1i.setImageDrawable(getResources().getDrawable(
							R.drawable.menu11));
					tab2i.setImageDrawable(getResources().getDrawable(
							R.drawable.menu22));
					tab3i.setImageDrawable(getResources().getDrawable(
							R.drawable.menu31));
					tab1t.setTextColor(0xff727171);
					tab2t.setTextColor(0xff1DAA39);
					tab3t.setTextColor(0xff727171);
					tab4t.setTextColor(0xff727171);
					serviceType = 2;
					String url = "https://server.carshare.example/carshare/v1/app/getSiteInfo.app?lng="
							+ currentLongitude + "&lat=" + currentLatitude + "&cityname=&type=2";
					loadSites(url);
				}

			}
		});

		tab3l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The parking tab only shows a toast. It never switches serviceType or reloads
				// sites.
				Toast.makeText(getActivity(), "停车功能暂未开放", Toast.LENGTH_SHORT)
				.show();
			}
		});
		LinearLayout tab4l = (LinearLayout) rootView.findViewById(R.id.main4);
		// Opens the order list behind the same login check as the charging tab.
		tab4l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String userId = AccountData.loadAccount(getActivity()).empId;
				if (userId == null) {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("comefrom",1);
					startActivity(intent);
				} else {
					Intent iOrderList = new Intent(getActivity(),
							DingdanListActivity.class);
					iOrderList.putExtra("comefrom",1);
					startActivity(iOrderList);
				}

			}
		});

		searchIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recenters the camera on the last stored fix without changing the zoom. Before
				// any fix, that point is (0, 0).
				LatLng latLng = new LatLng(currentLatitude, currentLongitude);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng)); // 瞬间变换屏幕中心点位置
			}
		});
		// The map is configured only while aMap is still null, so setUpMap runs once per fragment
		// instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings settings = aMap.getUiSettings();
			settings.setZoomControlsEnabled(false);

			settings.setRotateGesturesEnabled(false);
			setUpMap();
		}
		aMap.setOnCameraChangeListener(camListener);
		return rootView;
	}

	/**
	 * Only finished camera moves trigger marker updates. Gestures in progress do not rebuild
	 * markers.
	 */
	private AMap.OnCameraChangeListener camListener = new AMap.OnCameraChangeListener() {
		
		@Override
		public void onCameraChangeFinish(CameraPosition position) {
			updateMarkersForZoom();
		}
		
		@Override
		public void onCameraChange(CameraPosition arg0) {
			
		}
	};
	
	// 缩放级别低于 zoom 时显示聚合，否则显示网点标记
	private synchronized void updateMarkersForZoom() {
		// Example with the threshold at 10: a finished move at zoom 9 sets sty to 2 and
		// reclusters, and it does so again on every later move below 10. A move back to 10 or more
		// rebuilds single markers once and sets sty to 1. Further moves at that zoom leave the
		// markers alone. With no sites loaded, nothing happens.
		if(zcwdList != null && zcwdList.size() > 0){
			if(aMap.getCameraPosition().zoom < zoom){
				sty = 2;
				showClusters();
			}else{
				// The single markers are rebuilt only when leaving cluster mode, so panning at
				// high zoom keeps the existing markers.
				if(sty == 2){
					sty = 1;
					resetMarkers();
				}
			}
			System.gc();
		}
	}
	
	/**
	 * clear() removes every overlay on the map. addSiteMarkers then recreates the markers from the
	 * current zcwdList and refills allChargeMarker.
	 */
	private void resetMarkers(){
		aMap.clear();
		allChargeMarker.clear();
		addSiteMarkers();
	}

	
	/**
	 * The map is cleared, but allChargeMarker is kept so that its Marker objects can serve as
	 * input to SiteClusterer.
	 */
	private void showClusters(){
		aMap.clear();
		SiteClusterer.create(getActivity(), aMap).cluster(allChargeMarker);
	}
	
	AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
		
		@Override
		public void onMapClick(LatLng arg0) {
			// A tap on empty map hides the window of the most recently clicked marker.
			if (selectMarker != null) {
				selectMarker.hideInfoWindow();
			}
		}
	};

	private void setUpMap() {
		ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
		// The anchor of 0.5, 0.5 centres the icon on the position set from each fix.
		myMarker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f).icons(iconList).period(50));

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.mappoint));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);

		// This is only a starting angle; each fix resets it to the camera bearing.
		aMap.setMyLocationRotateAngle(180);

		// With the location source set and the location layer enabled, AMap calls activate, which
		// starts the updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		aMap.setMyLocationType(1);

		aMap.setOnMapLoadedListener(this);// 设置地图界面的监听
		aMap.setOnMarkerClickListener(this);// 设置Marker事件监听
		aMap.setOnInfoWindowClickListener(this);// 设置标记窗口的点击事件监听
		aMap.setInfoWindowAdapter(this);// 设置标记窗口View
		aMap.setOnMapClickListener(mapClickListener);// 设置地图点击事件
	}

	/**
	 * Requests updates from the "lbs" provider every 2000 ms or 10 m of movement, with this as the
	 * listener. A manager is created only when none exists, so repeated activate calls do not
	 * register twice.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * Stops the updates, destroys the manager and nulls it, so the next activate creates a fresh
	 * one. onPause calls this directly.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		num++;
		if (mListener != null && aLocation != null) {
			// Passing the fix to AMap's listener draws the built-in location dot.
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			myMarker.setPosition(new LatLng(aLocation.getLatitude(),aLocation.getLongitude()));
			// Keeps the location icon's rotation in step with the current camera bearing.
			float f = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(f);

			// 首次定位时缩放地图
			if (stage == 1) {
				stage = 2;
				aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			}
			// The coordinates are stored before the load below, so its URL uses this fix. The
			// locate button and the tabs also read them.
			currentLatitude = aLocation.getLatitude();
			currentLongitude = aLocation.getLongitude();

			// Only the first callback loads sites. Later fixes just update the position, and the
			// site list changes only through a tab click.
			if (num == 1) {
				String url = "https://server.carshare.example/carshare/v1/app/getSiteInfo.app?lng="
						+ currentLongitude + "&lat=" + currentLatitude + "&cityname=&type=1";
				loadSites(url);
			}
		}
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

	/**
	 * The inflated view is returned as the whole info window for service types 1 to 3. Any other
	 * serviceType returns null.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = null;
		if (serviceType == 1 || serviceType == 2) {
			infoWindow = getActivity().getLayoutInflater().inflate(
					R.layout.custom_info_window, null);
			renderInfoWindow(marker, infoWindow);
		}else if (serviceType == 3) {
			infoWindow = getActivity().getLayoutInflater().inflate(
					R.layout.customer_infowindow_stop, null);
			renderInfoWindow(marker, infoWindow);
		}
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// AMap uses the contents only when getInfoWindow returns null. They are filled the same
		// way.
		View infoContents = getActivity().getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		renderInfoWindow(marker, infoContents);
		return infoContents;
	}

	/**
	 * Fills the window from the marker's title and the snippet built in addSiteMarkers. For
	 * example, the snippet "3,1.53公里,<address>" gives a distance of "1.53公里" and the address, or
	 * "距离：1.53公里" in the parking layout. Index 3 is used only by the button handlers.
	 */
	public void renderInfoWindow(final Marker marker, View view) {
		if (serviceType == 1 || serviceType == 2) {
			String ti = marker.getTitle();
			TextView title = ((TextView) view.findViewById(R.id.title));
			TextView jl = ((TextView) view.findViewById(R.id.jl));
			TextView dz = ((TextView) view.findViewById(R.id.dz));
			TextView tv = ((TextView) view.findViewById(R.id.tv_btn));
			// For charging, the button label changes. Service type 1 keeps the layout's own text.
			if (serviceType == 2) {
				tv.setText("充  电");
			}
			if (ti != null) {
				SpannableString titleText = new SpannableString(ti);
				title.setText(titleText);
			} else {
				title.setText("");
				marker.hideInfoWindow();
			}
			String snippet = marker.getSnippet();
			if (snippet != null) {
				String[] info = snippet.split(",");
				jl.setText(info[1]);
				dz.setText(info[2]);
			}
		}else if (serviceType == 3) {
			String ti = marker.getTitle();
			TextView title = ((TextView) view.findViewById(R.id.stop_place));
			TextView jl = ((TextView) view.findViewById(R.id.stop_distance));
			TextView dz = ((TextView) view.findViewById(R.id.stop_address));
			// These buttons exist only in the parking layout, so the handlers are attached only
			// for serviceType 3.
			Button rob = ((Button) view.findViewById(R.id.mark_rob));
			Button stop = ((Button) view.findViewById(R.id.mark_stop));
			if (ti != null) {
				SpannableString titleText = new SpannableString(ti);
				title.setText(titleText + "网点");
			} else {
				title.setText("");
				marker.hideInfoWindow();
			}
			String snippet = marker.getSnippet();
			if (snippet != null) {
				String[] info = snippet.split(",");
				jl.setText("距离：" + info[1]);
				dz.setText(info[2]);
			}
			rob.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String snippet = marker.getSnippet();
					if (snippet != null) {
						String[] info = snippet.split(",");
						// info[0] is the marker's index into zcwdList. The lookup is correct only
						// while the list is the one the markers were built from.
						zcwd = zcwdList.get(Integer.parseInt(info[0]));
						if (zcwd != null) {
							Intent intent = new Intent(getActivity(), RobActivity.class);
							intent.putExtra("zcwd", zcwd);
							startActivity(intent);
						}
					}
				}
			});
			stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String snippet = marker.getSnippet();
					if (snippet != null) {
						String[] info = snippet.split(",");
						zcwd = zcwdList.get(Integer.parseInt(info[0]));
						// POSTs the site's id with type 1. The first Zcwd of the reply replaces
						// zcwd and opens ParkSpaceActivity with tag 2. An empty reply opens
						// nothing.
						SimpleIon.execute(getActivity(), Ion.with(getActivity())
								.load("POST", "https://server.carshare.example/carshare/v1/app/getSiteInfoById.app")
								.setLogging("Login", Log.VERBOSE)
								.setBodyParameter("siteId", zcwd.siteId)
								.setBodyParameter("type", "1")
								.as(new TypeToken<DataResult<Zcwd>>() {
								}),
								new SimpleIon.ResultCallback() {

							@SuppressWarnings("unchecked")
							@Override
							public void onResult(Object result) {
								List<Zcwd> t = (List<Zcwd>) result;
								if (t.size() > 0) {
									zcwd = t.get(0);
									Intent i = new Intent(
											getActivity(),
											ParkSpaceActivity.class);
									if (zcwd != null) {
										i.putExtra("zcwd", zcwd);
										i.putExtra("tag", 2);
										startActivity(i);
									}
								}
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Rental passes the whole Zcwd to CarSelectActivity. Charging passes the site name and id
		// along with TYPE_SITE and a fixed charge type. Parking does nothing here.
		if (serviceType == 1) {
			// 拿到zcwd传入carselectactivity
			Intent intent = new Intent(getActivity(), CarSelectActivity.class);
			String snippet = marker.getSnippet();
			if (snippet != null) {
				String[] info = snippet.split(",");
				// A marker without a snippet starts no activity, even though the intent has been
				// built.
				intent.putExtra("zcwd", zcwdList.get(Integer.parseInt(info[0])));
				startActivity(intent);
			}
		} else if (serviceType == 2){
			Intent intent = new Intent(getActivity(), ChargeChongdianzhuangListActivity.class);
			intent.putExtra("type", ChargeChongdianzhuangActivity.TYPE_SITE);
			intent.putExtra("charge_type", "CHARGE1104");
			String snippet = marker.getSnippet();
			if (snippet != null) {
				String[] info = snippet.split(",");
				Zcwd zcwd = zcwdList.get(Integer.parseInt(info[0]));
				intent.putExtra("site_name", zcwd.siteName);
				intent.putExtra("site_id", zcwd.siteId);
				startActivity(intent);
			}
		} else if(serviceType == 3) {
			
		}
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onMarkerDrag(Marker marker) {
		String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n("
				+ marker.getPosition().latitude + ","
				+ marker.getPosition().longitude + ")";
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Any marker click hides the search bar and remembers the marker so that a map tap can
		// hide its window.
		searchRel.setVisibility(View.GONE);
		selectMarker = marker;
		// Returning false lets AMap's default marker click handling run, such as showing the info
		// window; a cluster marker zooms the map in instead.
		return SiteClusterer.zoomIn(aMap, marker);
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * All three branches send the same GET and install the same reply handling. The branch is
	 * picked by serviceType at call time, so the type that matters is the one in the URL.
	 */
	void loadSites(String url) {
		if (serviceType == 1) {
			SimpleIon.execute(getActivity(), Ion.with(this).load(url)
					.as(new TypeToken<DataResult<Zcwd>>() {
					}), new SimpleIon.ResultCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResult(Object result) {
							// Each reply replaces zcwdList and clears the map and the markers kept
							// for clustering before markers are added. An empty reply leaves the
							// map with no site markers.
							zcwdList = (List<Zcwd>) result;
							aMap.clear();
							allChargeMarker.clear();
							if (zcwdList.size() > 0) {
								addSiteMarkers();
							}
						}
					});
		}else if (serviceType == 2) {
			SimpleIon.execute(getActivity(), Ion.with(this).load(url)
					.as(new TypeToken<DataResult<Zcwd>>() {
					}), new SimpleIon.ResultCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResult(Object result) {
							// The cast assumes SimpleIon hands the callback the reply's data list.
							zcwdList = (List<Zcwd>) result;
							aMap.clear();
							allChargeMarker.clear();
							if (zcwdList.size() > 0) {
								addSiteMarkers();
							}
						}
					});
		}else if (serviceType == 3) {
			SimpleIon.execute(getActivity(), Ion.with(this).load(url)
					.as(new TypeToken<DataResult<Zcwd>>() {
					}), new SimpleIon.ResultCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResult(Object result) {
							zcwdList = (List<Zcwd>) result;
							aMap.clear();
							allChargeMarker.clear();
							if (zcwdList.size() > 0) {
								addSiteMarkers();
							}
						}
					});
		}
	}

	/**
	 * For each site with a name, an address, a longitude and a latitude, this builds a distance
	 * label and a snippet and adds a marker with the icon for the current service. It also resets
	 * the location-dot style on every call.
	 */
	private void addSiteMarkers() {
		if (serviceType == 1) {
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.mappoint));// 设置小蓝点的图标
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
			aMap.setMyLocationStyle(myLocationStyle);
			if (!zcwdList.isEmpty()) {
				for (int i = 0; i < zcwdList.size(); i++) {
					// The loop writes each entry into the zcwd field, which afterwards holds the
					// last entry. The loop index i shadows the countdown field i.
					zcwd = zcwdList.get(i);
					if (zcwd != null && !TextUtils.isEmpty(zcwd.siteName)&& !TextUtils.isEmpty(zcwd.siteAddr)&& !TextUtils.isEmpty(zcwd.lon)&& !TextUtils.isEmpty(zcwd.lat)) {
						String juli;
						// Distances over 1000 are shown in kilometres with two decimals, e.g. 1534
						// becomes "1.53公里" and 1500 becomes "1.50公里". Up to 1000 it is shown in
						// whole metres, e.g. "800米".
						if (Double.parseDouble(zcwd.distance) > 1000) {
							double juliDouble = Double.parseDouble(zcwd.distance) / 1000;
							DecimalFormat df = new DecimalFormat("#.00");
							juli = df.format(juliDouble) + "公里";
						} else {
							juli = Math.round(Double.parseDouble(zcwd.distance)) + "米";
						}
						// Example: entry 0 with a distance of 800 gives "0,800米,<address>". The
						// leading index is how later clicks find the Zcwd again.
						String snippet = i + "," + juli + "," + zcwd.siteAddr;
						markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
								.position(new LatLng(Double.parseDouble(zcwd.lat), Double.parseDouble(zcwd.lon)))
								.title(zcwd.siteName).perspective(true)
								.draggable(false).period(50).snippet(snippet);// Marker
																				// 指定在某个地理位置的图标
						markerOption.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.wangdiandingwei)));
						markerOption.setFlat(false);
						Marker marker = aMap.addMarker(markerOption);
						// The marker carries its Zcwd and is stored under its siteId, so the
						// clusterer can regroup it after a zoom-out.
						marker.setObject(zcwd);
						marker.setZIndex(zoom);
						allChargeMarker.put(zcwd.siteId, marker);
					}
				}
			}
		} else if (serviceType == 2){
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.mappoint));// 设置小蓝点的图标
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
			aMap.setMyLocationStyle(myLocationStyle);
			if (!zcwdList.isEmpty()) {
				for (int i = 0; i < zcwdList.size(); i++) {
					zcwd = zcwdList.get(i);
					if (zcwd != null && !TextUtils.isEmpty(zcwd.siteName)&& !TextUtils.isEmpty(zcwd.siteAddr)&& !TextUtils.isEmpty(zcwd.lon)&& !TextUtils.isEmpty(zcwd.lat)) {
						String juli;
						if (Double.parseDouble(zcwd.distance) > 1000) {
							double juliDouble = Double.parseDouble(zcwd.distance) / 1000;
							DecimalFormat df = new DecimalFormat("#.00");
							juli = df.format(juliDouble) + "公里";
						} else {
							juli = Math.round(Double.parseDouble(zcwd.distance)) + "米";
						}
						String snippet = i + "," + juli + "," + zcwd.siteAddr;
						markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
								.position(new LatLng(Double.parseDouble(zcwd.lat), Double.parseDouble(zcwd.lon)))
								.title(zcwd.siteName).perspective(true)
								.draggable(true).period(50).snippet(snippet);// Marker
																				// 指定在某个地理位置的图标
						markerOption.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.chong_dian)));
						markerOption.setFlat(false);
						Marker marker = aMap.addMarker(markerOption);
						marker.setObject(zcwd);
						marker.setZIndex(zoom);
						allChargeMarker.put(zcwd.siteId, marker);
					}
				}
			}
		} else if(serviceType == 3){
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.mappoint));// 设置小蓝点的图标
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
			aMap.setMyLocationStyle(myLocationStyle);
			if (!zcwdList.isEmpty()) {
				for (int i = 0; i < zcwdList.size(); i++) {
					zcwd = zcwdList.get(i);
					if (zcwd != null && !TextUtils.isEmpty(zcwd.siteName)&& !TextUtils.isEmpty(zcwd.siteAddr)&& !TextUtils.isEmpty(zcwd.lon)&& !TextUtils.isEmpty(zcwd.lat)) {
						String juli;
						if (Double.parseDouble(zcwd.distance) > 1000) {
							double juliDouble = Double.parseDouble(zcwd.distance) / 1000;
							DecimalFormat df = new DecimalFormat("#.00");
							juli = df.format(juliDouble) + "公里";
						} else {
							juli = Math.round(Double.parseDouble(zcwd.distance)) + "米";
						}
						String snippet = i + "," + juli + "," + zcwd.siteAddr;
						markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
								.position(new LatLng(Double.parseDouble(zcwd.lat), Double.parseDouble(zcwd.lon)))
								.title(zcwd.siteName).perspective(true)
								.draggable(true).period(50).snippet(snippet);// Marker
																				// 指定在某个地理位置的图标
						markerOption.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.cdwd01)));
						markerOption.setFlat(false);
						aMap.addMarker(markerOption);
						allChargeMarker.put(zcwd.siteId, myMarker);
					}
				}
			}
		} 
	}

	// 查询未完成订单
	public void loadOrder() {
		// Without a logged-in user it returns at once and leaves hasOrder and the button as they
		// were.
		String userId = AccountData.loadAccount(getActivity()).empId;
		if (userId == null) {
			return;
		} else {
					String url = "https://server.carshare.example/carshare/v1/app/getUnFinishOrderInfo.app?userId=" + userId;
					SimpleIon.execute(getActivity(), Ion.with(this).load(url)
							.as(new TypeToken<DataResult<Order>>() {
							}),
							new SimpleIon.ResultCallback() {

								@SuppressWarnings("unchecked")
								@Override
								public void onResult(Object result) {
									// Only the first returned order is examined.
									List<Order> orders = (List<Order>) result;
									if (orders.size() > 0) {
										order = orders.get(0);
										System.out.println("========================="+order.GPS_NUM);
										if (order.ORDER_STATUS!=null) {
											// The button shows only for these two statuses. Any
											// other status, a null status or an empty reply hides
											// it and sets hasOrder to 0.
											if ("USER0703".equals(order.ORDER_STATUS) || "USER0704".equals(order.ORDER_STATUS)) {
												useCar.setVisibility(View.VISIBLE);
												hasOrder = 1;
											} else {
												hasOrder = 0;
												useCar.setVisibility(View.GONE);
											}
										}else {
											hasOrder = 0;
											useCar.setVisibility(View.GONE);
										}
									} else {
										hasOrder = 0;
										useCar.setVisibility(View.GONE);
									}
								}
							});
		}
	}

	// 查询用户认证状态
	public void loadUserInfo() {
		String userId = AccountData.loadAccount(getActivity()).empId;
		if (userId != null) {
					// POSTs the user id together with the device model, system version, app
					// version and device number.
					SimpleIon.execute(getActivity(), Ion.with(this)
							.load("POST", "https://server.carshare.example/carshare/v1/app/getUserInfo.app")
							.setBodyParameter("userId", userId)
							.setBodyParameter("phoneModel", CommonUtils.getDeviceModel())
							.setBodyParameter("phoneSysVersion", CommonUtils.getSystemVersion())
							.setBodyParameter("appVersion", CommonUtils.getAppVersionName(getActivity()))
							.setBodyParameter("deviceNumber", CommonUtils.getDeviceId2(getActivity()))
							.as(new TypeToken<DataResult<UserTable>>() {
							}),
							new SimpleIon.ResultCallback() {

								@SuppressWarnings("unchecked")
								@Override
								public void onResult(Object result) {
									List<UserTable> t = (List<UserTable>) result;
									if (t.size() > 0) {
										UserTable user = t.get(0);
										// The reply is saved first, and empStatus is then read
										// back from the stored account, so the banner reflects
										// what was just saved.
										AccountData.saveSafeAccount(getActivity(), user);
										if(AccountData.isLogin(getActivity())){
											emp_status = AccountData.loadAccount(getActivity()).empStatus;
											if (emp_status != null) {
												// USER0101 and USER0104 show the banner, which opens
												// UserAuthActivity with comefrom 1. USER0102 shows
												// it with a click handler that does nothing,
												// replacing any earlier one. USER0103 hides it and
												// calls loadOrder again. Any other status leaves the
												// banner as it was.
												if (emp_status.equals("USER0101")) {
													empstatus.setVisibility(View.VISIBLE);
													empstatustv.setText("请尽快认证个人信息，以免影响您租车服务");
													empstatus.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															Intent intent = new Intent(getActivity(), UserAuthActivity.class);
															intent.putExtra("comefrom", 1);
															startActivity(intent);
														}
													});
												} else if (emp_status.equals("USER0102")){
													empstatus.setVisibility(View.VISIBLE);
													empstatustv.setText("正在审核，请耐心等待");
													empstatus.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
														}
													});
												}else if (emp_status.equals("USER0103")){
													empstatus.setVisibility(View.GONE);
													loadOrder();
												}else if (emp_status.equals("USER0104")) {
													empstatus.setVisibility(View.VISIBLE);
													empstatustv.setText("认证失败，请重新认证个人信息");
													empstatus.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															Intent intent = new Intent(getActivity(), UserAuthActivity.class);
															intent.putExtra("comefrom", 1);
															startActivity(intent);
														}
													});
												}
											}
										}
									}else {
										// An empty reply is treated as an unknown user, and the
										// login screen opens.
										Toast.makeText(getActivity(), "用户不存在，请重新登录或注册", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(getActivity(), LoginActivity.class);
										startActivity(intent);
									}
								}
							});
				}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("carshare", "HomeFragment_onResume");
		mapView.onResume();
		SharedPreferences sp = getActivity().getSharedPreferences("zizicar", Context.MODE_PRIVATE);
		int isrefresh = sp.getInt("orderstatusrefresh", 0);
		// Same stored-flag check as the broadcast receiver. A 1 hides the button until loadOrder's
		// reply decides.
		if (isrefresh == 1) {
			useCar.setVisibility(View.GONE);
		}
		// Both requests run on every resume. For status USER0103, loadUserInfo starts one more
		// loadOrder.
		loadUserInfo();
		loadOrder();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("carshare", "HomeFragment_onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while paused. After a resume, updates restart only when AMap
		// calls activate again.
		deactivate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myBroadcastReceiver);
	}
}
