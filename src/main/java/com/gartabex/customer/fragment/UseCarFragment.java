/*
 * Drives the screen for one car-rental order: it shows the car's details, sends remote control
 * commands to the car, and runs the flows to return the car, charge it and rate it. onCreate reads
 * the Order and flag from the arguments and starts location updates that fill latitude and
 * longitude. onActivityCreated binds the views through initViews, loads the pickup site for
 * navigation and attaches the click listeners. Control commands are GET requests to the broker
 * keyed by GPS_NUM; a request counts as successful when its reply contains "suc". All requests
 * share progressDialog and response. Rating runs showEvaluatePopup, then submission, then
 * startOrder; returning runs controlDoor(1), then finishOrder.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.ChangCarActivity;
import com.gartabex.customer.activity.MapRouteActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.WangDianChaZhaoActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Evaluate;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.SendResult;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.photopicker.SugarFriendImageSelectorActivity;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.photopicker.PhotoGridAdapter;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.utils.PopupHelper;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.wxapi.HttpUtil;
import com.gartabex.customer.widget.ActionSheetDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UseCarFragment extends BaseFragment {

	/**
	 * Read from the arguments in onCreate and read by almost every handler. startOrder also
	 * changes its ORDER_STATUS locally to "USER0704".
	 */
	private Order order;
	/**
	 * Only "1" has an effect: initViews then opens the rating popup as soon as the status is not
	 * "USER0703".
	 */
	private String flag;
	/**
	 * Set by LocationHandler. Both stay 0 until the first fix arrives, which is why navigation
	 * checks that they are greater than 0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Registered in onCreate with locationManager and unregistered in onDestroy, so the pair must
	 * be created and released together.
	 */
	private LocationHandler locationListener;
    private LocationManagerProxy locationManager;
    private LinearLayout soundLayout;
	private LinearLayout lightLayout;
	private LinearLayout openDoorLayout;
	private LinearLayout closeDoorLayout;
	private LinearLayout returnCarLayout;
	private ImageView changeCarImage;
	private ImageView naviImage;
	private LinearLayout bottomLayout1;
	private LinearLayout bottomLayout2;
	private FloatingActionButton useCarButton;
	private LinearLayout chargeLayout;
	private TextView brandText;
	private TextView plateText;
	private TextView pickupTimeText;
	private TextView siteText;
	private ImageView carImage;
	
	private final float defaultScale = 1.f;
	/**
	 * Rounds density * dp to the nearest pixel by adding 0.5 before the int cast. For example,
	 * density 2.0 and 200 dp give 400.5, which becomes 400; density 1.5 gives 300.5, which becomes
	 * 300.
	 */
	public static int dipToPx(Context context, float dp) {
		float densityMultiplier = context.getResources().getDisplayMetrics().density;
		int pxValue = (int) (densityMultiplier * dp + 0.5f);
		return pxValue;
	}

	/**
	 * Packs the order (which must be Serializable) and the flag into the arguments so that
	 * onCreate can restore them after the fragment is recreated.
	 */
	public static Fragment newInstance(Order order, String flag) {
		UseCarFragment fragment = new UseCarFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		bundle.putString("flag", flag);
		fragment.setArguments(bundle);
		return fragment;
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound and the pickup site is requested only when an order was passed. The site
		// fetched here is what enables the navigation button.
		if(order!=null){
			initViews();
			if(order.GCAR_SITE!=null){
				loadSiteInfo(order.GCAR_SITE);
			}
		}
		
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				if(order.MAX_MILEAGE!=null&&order.MAX_MILEAGE.length()>0&&order.SURPLUS_DISTANCE!=null&&order.SURPLUS_DISTANCE.length()>0){
					BigDecimal bigh1 = new BigDecimal(order.MAX_MILEAGE);
					BigDecimal bil = new BigDecimal(order.SURPLUS_DISTANCE);
					BigDecimal bibi = bil.divide(bigh1, 2, BigDecimal.ROUND_HALF_EVEN);
					float ratio =Float.parseFloat(""+bibi);
					if(ratio<0.2){
						
					}
					
					float density = getResources().getDisplayMetrics().density;
				}
			}
		}, 100);
		
		naviImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Navigation needs both a location fix and a loaded site. Until loadSiteInfo has
				// stored site, or while either coordinate is still 0, a toast asks the user to
				// retry.
				if (longitude > 0 && latitude > 0 && site != null) {
					Intent mapintent = new Intent(getActivity(),
							MapRouteActivity.class);
					// The current position goes in the "2" extras and the pickup site's LAT/LON
					// strings, parsed to doubles, go in the "1" extras.
					mapintent.putExtra("latitude2", latitude);
					mapintent.putExtra("longitude2", longitude);
					mapintent.putExtra("latitude1",
							Double.parseDouble(site.LAT));
					mapintent.putExtra("longitude1", Double.parseDouble(site.LON));
					startActivity(mapintent);
				} else {
					Toast.makeText(getActivity(), "未获得当前经纬度，请稍候再试。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		changeCarImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Passes the whole order so the next activity can work on the same booking.
				startActivity(new Intent(getActivity(), ChangCarActivity.class).putExtra("order", order));
			}
		});
		
		//开门
		openDoorLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// One lazily created dialog is reused by every request. It is shown only when it
				// is not already showing, so quick repeated taps do not stack dialogs.
				if(progressDialog==null){
					progressDialog = new ProgressDialog(getActivity());
				}
				if(!progressDialog.isShowing()){
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("努力加载中...");
					progressDialog.show();
				}
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						// The open-door path ends in segment 1. controlDoor and startOrder use the
						// same path, ending in 2 and 1 respectively.
						String urlStr = "https://api.carshare.example/gz-broker/car/control/openDoor/"+order.GPS_NUM+"/1";
						byte[] result = HttpUtil.getBytes(urlStr);
						// response is reset before each call, so a null byte array from HttpUtil
						// leaves it empty and onPostExecute reports failure.
						response = "";
						if(result!=null){
							response = new String(result);
						}
						if(progressDialog!=null && progressDialog.isShowing()){
							progressDialog.cancel();
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void results) {
						// Any reply that contains the substring "suc" counts as success; all other
						// replies, including an empty one, show the failure toast.
						if(response.indexOf("suc")>=0){
							Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
		});
		
		closeDoorLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Sends the same request as the immediate return but in mode 0, so no order is
				// finished afterwards.
				controlDoor(0);
			}
		});
		
		//响声
		soundLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if(progressDialog==null){
					progressDialog = new ProgressDialog(getActivity());
				}
				if(!progressDialog.isShowing()){
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("努力加载中...");
					progressDialog.show();
				}
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						// The horn and the light use the same findCar path and differ only in the
						// final segment, 1 here and 2 for the light.
						String urlStr = "https://api.carshare.example/gz-broker/car/control/findCar/"+order.GPS_NUM+"/1";
						byte[] result = HttpUtil.getBytes(urlStr);
						response = "";
						if(result!=null){
							response = new String(result);
						}
						if(progressDialog!=null && progressDialog.isShowing()){
							progressDialog.cancel();
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void results) {
						if(response.indexOf("suc")>=0){
							Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
		});
		
		//灯光
		lightLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if(progressDialog==null){
					progressDialog = new ProgressDialog(getActivity());
				}
				if(!progressDialog.isShowing()){
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("努力加载中...");
					progressDialog.show();
				}
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						// All three control tasks write the shared response field, and each reads
						// it back in its own onPostExecute.
						String urlStr = "https://api.carshare.example/gz-broker/car/control/findCar/"+order.GPS_NUM+"/2";
						byte[] result = HttpUtil.getBytes(urlStr);
						response = "";
						if(result!=null){
							response = new String(result);
						}
						if(progressDialog!=null && progressDialog.isShowing()){
							progressDialog.cancel();
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void results) {
						if(response.indexOf("suc")>=0){
							Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
		});
		
		//还车
		returnCarLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Shows the settle popup. The listener receives the clicked view and branches on
				// its id to either return now or go to a charging pile.
				new PopupHelper(getActivity(),getActivity().getWindow().getDecorView()).showSettlePopup(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						//立即还车
						case R.id.pop_jiesuan_tv_liji:
							// Mode 1 sends the door command first and calls finishOrder only if
							// the reply contains "suc".
							controlDoor(1);
							break;
						//去充电桩	
						case R.id.pop_jiesuan_tv_chongdian:
							// Passes the order id, GPS number and car id (the id turned into a
							// String by concatenation) with a fixed charge type, then finishes the
							// host activity so Back does not return to this screen.
							Intent intent2=new Intent(getActivity(),ChargeChongdianzhuangListActivity.class);
							intent2.putExtra("type", ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE);
							intent2.putExtra("orderId", order.ORDER_ID);
							intent2.putExtra("charge_type", "CHARGE1102");
							intent2.putExtra("gps_num", order.GPS_NUM);
							intent2.putExtra("car_id", order.CAR_ID+"");
							startActivity(intent2);
							getActivity().finish();
							break;
						default:
							break;
						}
					}
				});
						
				// This flag is written as soon as the popup is shown, whether or not the user then
				// picks an option.
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("zizicar", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("orderlistrefresh", 1);
				editor.commit();
			}
		});
		
		chargeLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// While the status is "USER0703" charging is refused with a toast; any other
				// status opens the site search with the order and car ids.
				if("USER0703".equals(order.ORDER_STATUS)){
					ToastHelper.getInstance(getActivity()).showToast("目前还不能充电，请尽快取车哦");
				}else{
					Intent intent = new Intent(getActivity(), WangDianChaZhaoActivity.class);
					intent.putExtra("orderId", order.ORDER_ID);
					intent.putExtra("car_id", order.CAR_ID+"");
					startActivity(intent);					
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("com.bsk.sugar", "publish-articles-onActivity");
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				// The "select_result" list replaces the current selection, then the photo grid is
				// rebuilt over it.
				selectedImages = data.getStringArrayListExtra("select_result");
				refreshPhotoGrid(selectedImages,photoGrid);
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e("com.bsk.sugar", "照相机直接拍摄返回：："+"");
				// The camera file path is added only if it is not already in the list, so a
				// repeated result does not show the same photo twice.
				if (cameraFile != null) {
					if(!selectedImages.contains(cameraFile.getAbsolutePath().toString())){
						selectedImages.add(cameraFile.getAbsolutePath());
					}
					photoAdapter = new PhotoGridAdapter(getActivity(), selectedImages);
					photoGrid.setAdapter(photoAdapter);
				}
			} else if (cameraFile != null && cameraFile.exists()) {
				cameraFile.delete();
			}
			if (photoAdapter!=null)
				photoAdapter.notifyDataSetChanged();
		} else if (requestCode == MAP_REQ_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				selectedImages = data.getStringArrayListExtra("images");
				refreshPhotoGrid(selectedImages,photoGrid);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			order = (Order) getArguments().getSerializable("order");
			flag = getArguments().getString("flag");//为了打开就评价
			//高德地图定位
            locationListener = new LocationHandler();
            locationManager = LocationManagerProxy.getInstance(getActivity());
            // Requests updates from the "lbs" provider with a 5000 ms interval and a 10 m
            // distance. Each update goes to LocationHandler.
            locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);
		}
		
		if(savedInstanceState!=null){
			// 恢复选择的图片列表
        	ArrayList<String> savedImages = savedInstanceState.getStringArrayList("images");
        	// A restored list replaces the default empty list only when one was saved; otherwise
        	// the empty list is kept.
        	if (savedImages != null) {
        		selectedImages = savedImages;
        	}
        	String tpath = savedInstanceState.getString("temppath");
        	restored = true;
        	// The saved temporary path is appended only when it is not already selected, which
        	// keeps the list free of duplicates.
        	if (null != tpath && !selectedImages.contains(tpath)) {
        		selectedImages.add(tpath);
        	}
		}else{
			restored = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching to the container; the fragment manager attaches the returned
		// view itself.
		return inflater.inflate(R.layout.fragment_use_car, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops location delivery so that LocationHandler no longer writes to this fragment after
		// it is destroyed.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
	
	/**
	 * Looks up every control view and fills the info texts from the order. Each text is set only
	 * when its source fields are non-null and non-empty, so the layout's defaults remain
	 * otherwise.
	 */
	private void initViews(){
		soundLayout = (LinearLayout)getView().findViewById(R.id.sound);
		lightLayout = (LinearLayout)getView().findViewById(R.id.light);
		closeDoorLayout = (LinearLayout)getView().findViewById(R.id.closedoor);
		openDoorLayout = (LinearLayout)getView().findViewById(R.id.opendoor);
		returnCarLayout = (LinearLayout)getView().findViewById(R.id.returncar);
		changeCarImage = (ImageView)getView().findViewById(R.id.ivcarchange);
		naviImage = (ImageView)getView().findViewById(R.id.ivcarnav);
		bottomLayout1 = (LinearLayout)getView().findViewById(R.id.llbottom1);
		bottomLayout2 = (LinearLayout)getView().findViewById(R.id.llbottom2);
		useCarButton = (FloatingActionButton)getView().findViewById(R.id.usecar);
		chargeLayout = (LinearLayout)getView().findViewById(R.id.ll_charge);
		
		brandText = (TextView)getView().findViewById(R.id.clpp);
		plateText = (TextView)getView().findViewById(R.id.cph);
		pickupTimeText = (TextView)getView().findViewById(R.id.qcsj);
		siteText = (TextView)getView().findViewById(R.id.qcwd);
		carImage = (ImageView)getView().findViewById(R.id.car);
		
		if(order.CAR_BRAND_CN!=null&&order.CAR_BRAND_CN.length()>0){
			// Joins brand, type and remaining range, for example brand "A", type "B" and distance
			// "120" give "AB 剩余续航里程:120公里". It checks only the brand, so a null type shows as the
			// text "null".
			brandText.setText(order.CAR_BRAND_CN+order.CAR_TYPE_CN+" 剩余续航里程:"+order.SURPLUS_DISTANCE+"公里");
		}
		if(order.CAR_NUM!=null&&order.CAR_NUM.length()>0){
			plateText.setText("车牌："+order.CAR_NUM);
		}
		if(order.UCAR_TIME_S!=null&&order.UCAR_TIME_S.length()>0){
			pickupTimeText.setText("取车时间："+order.UCAR_TIME_S);
		}
		if(order.GCAR_SITE_NAME!=null&&order.GCAR_SITE_NAME.length()>0&&order.GCAR_SITE_ADDR!=null&&order.GCAR_SITE_ADDR.length()>0){
			siteText.setText(order.GCAR_SITE_NAME+"："+order.GCAR_SITE_ADDR);
		}
		if (order.ATTA_PATH != null && order.ATTA_PATH.length()>0) {
			String urlstr = order.ATTA_PATH;
			// Loads the car photo from ATTA_PATH. The car drawable is passed as the default image
			// through ImageOptions2.
			ImageLoader.getInstance().displayImage(urlstr, carImage, ImageOptions2.withDefaultImage(R.drawable.car));
		}
		
		
		//没有取车之前显示启动用车按钮
        if (!"USER0703".equals(order.ORDER_STATUS.toString().trim())) {
        	bottomLayout1.setVisibility(View.VISIBLE);
    		bottomLayout2.setVisibility(View.VISIBLE);
			useCarButton.setVisibility(View.GONE);  
			// Waits 50 ms before setting the car image height to 200 dp while leaving the width as
			// it is. startOrder applies the same resize after a successful open.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					ViewGroup.LayoutParams layoutParams = carImage.getLayoutParams();
					float densityMultiplier = getResources().getDisplayMetrics().density;
					layoutParams.height = dipToPx(getActivity(), 200);
					layoutParams.width = layoutParams.width;
					carImage.setLayoutParams(layoutParams);
				}
			},50);
			// A flag of "1" opens the rating popup straight away; "2" leads to an empty branch, so
			// nothing happens.
			if ("1".equals(flag)) {
				showEvaluatePopup();// 用车时候的评价发送
			}else if ("2".equals(flag)) {
				
			}
		}	
        
        //启动用车按钮
        getView().findViewById(R.id.usecar).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showEvaluatePopup();
			}
		});
	}

	/**
	 * Null until loadSiteInfo gets a reply; the navigation button needs it to be non-null.
	 */
	private Zcwd site;
	/**
	 * Holds the local file paths of the chosen photos. The picker, camera, restore and delete
	 * actions all change it, and submission uploads at most its first four entries.
	 */
	private ArrayList<String> selectedImages = new ArrayList<>();
	/**
	 * Request code for the image selector, matched in onActivityResult. REQUEST_CAMERA and
	 * MAP_REQ_CODE are the other two codes handled there.
	 */
	private final static int REQUEST_IMAGE = 2;
	private final static int REQUEST_CAMERA = 1;
	private final static int MAP_REQ_CODE = 3;
	private PhotoGridAdapter photoAdapter;
	private File cameraFile;
	/**
	 * Shows as a toast the "msg" string from the data bundle of each message it receives, prefixed
	 * with "server:".
	 */
	public Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			Toast.makeText(getActivity(),
					"server:" + b.getString("msg") + "\n",
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Fetches the site by id with a progress indicator and keeps the first entry of the returned
	 * list in site.
	 */
	public void loadSiteInfo(String siteId) {

		String urlStr = "https://api.carshare.example/svc/v1/app/getSiteInfoById.app" + "?siteId=" + siteId
				+ "&type=1";

		SimpleIon.executeWithProgress(getActivity(), Ion
						.with(this)
						.load(String.format(urlStr)).as(
								new TypeToken<DataResult<Zcwd>>() {
								}), new SimpleIon.ResultCallback() {

					@Override
					public void onResult(Object result) {
						@SuppressWarnings("unchecked")
						List<Zcwd> ss = (List<Zcwd>) result;
						// An empty list leaves site unchanged. A null first entry clears site and
						// shows a toast.
						if (ss.size() > 0) {
							site = ss.get(0);
							if (site != null) {
							}else{
								Toast.makeText(getActivity(), "没有获得网点数据。", Toast.LENGTH_SHORT).show();
							}
						}
					}

				}, false);
	}
	
	/**
	 * Shared by every control request and by startOrder. Each request shows it before sending and
	 * closes it once the reply arrives.
	 */
	ProgressDialog progressDialog;
	/**
	 * The reply text of the last control request, or "" when that request returned nothing.
	 */
	String response = "";
	/**************************************************评价开始*************************************/
	public GridView popupGrid;
	private CheckableGridAdapter evaluateAdapter;
	
	private GridView photoGrid;
	private ImageView photoPickerButton;
	private EditText commentEdit;
	private LinearLayout commitLayout;
	
	/**
	 * Reused across submissions; it is cleared at the start of each commit click.
	 */
	private StringBuilder evaluateContent = new StringBuilder();
	/**
	 * Holds the chosen rating words in the order they were tapped. setupEvaluateGrid creates it,
	 * and the commit handler reads it.
	 */
	ArrayList<String> selectedItems = null;
	private List<HashMap<String, Object>> items = null;
	String[] evaluateWords = null;
	/**
	 * True only when onCreate received saved state.
	 */
	private boolean restored = false;
	/**
	 * 设置行为区域适配器
	 */
	private void setupEvaluateGrid(GridView evaluateGrid,final String[] evaluateWords) {
		items = new ArrayList<HashMap<String,Object>>();
		
		for (int i = 0; i < evaluateWords.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("item_tv",evaluateWords[i]);
			item.put("item_cb",false);
			items.add(item);
			// The adapter is built inside the loop, so it is rebuilt after each word is added. The
			// adapter that remains covers the full list, and each construction resets
			// checkedStates to all false.
			evaluateAdapter = (new CheckableGridAdapter(getActivity(), items,
					R.layout.fragment_usercar_popuop, new String[] { "item_tv", "item_cb" },
					new int[] { R.id.item_cb , R.id.item_cb }));
			evaluateGrid.setAdapter(evaluateAdapter);
			
			// selectedItems is also recreated on each pass, so any earlier selection is cleared
			// when the grid is set up again.
			selectedItems = new ArrayList<String>();
			evaluateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
					// The holder comes from the tag that getView set on the cell view, which gives
					// direct access to its CheckBox.
					CheckableGridAdapter.ViewHolder vHollder = (CheckableGridAdapter.ViewHolder) view.getTag();
					vHollder.checkBox.toggle();
					// 将CheckBox的选中状况记录下来
					CheckableGridAdapter.checkedStates.put(position, vHollder.checkBox.isChecked());
					if (vHollder.checkBox.isChecked()) {
						selectedItems.add(evaluateWords[position]);
						evaluateAdapter.notifyDataSetChanged();
						vHollder.checkBox.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
						vHollder.checkBox.setTextColor(Color.parseColor("#ffffff"));
					}else {
						// remove(Object) drops the first equal string, so words that appear twice
						// in the list share one selection entry.
						selectedItems.remove(evaluateWords[position]);
						evaluateAdapter.notifyDataSetChanged();
						vHollder.checkBox.setBackgroundResource(R.drawable.biankuang_yuanjiao);
						vHollder.checkBox.setTextColor(Color.parseColor("#4a4a4a"));
					}
				}		
			});	
		}
	}
	
	/**
	 * 刷新拍照图片链表 gridview!!!!!!
	 */
	private void refreshPhotoGrid(ArrayList<String> selMap, GridView photo_GRID) {
		// Creates a new PhotoGridAdapter over selMap and sets it on the photoGrid field, so that
		// grid must already exist from showEvaluatePopup.
		photoAdapter = new PhotoGridAdapter(getActivity(), selMap);
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * CheckableGridAdapter
	 * 
	 */
	public static class CheckableGridAdapter extends BaseAdapter {
		
		/**
		 * Static, so it is shared by every adapter instance. Each new adapter replaces it with a
		 * map of all-false entries.
		 */
		public static HashMap<Integer, Boolean> checkedStates;

		/**
		 * ViewHolder class
		 * 
		 * 
		 */
		public class ViewHolder {
			public CheckBox checkBox = null;
		}

		private Context context = null;

		private LayoutInflater inflater = null;

		/**
		 * 每项数据的map列表
		 */
		private List<HashMap<String, Object>> items = null;

		/**
		 * 定义的数组用于指定map中存放的key
		 */
		private String[] keys = null;
		
		/**
		 * Overwritten by each getView call with the text of the cell being bound.
		 */
		private String currentText = null;
		/**
		 * 各key对应的控件ID
		 */
		private int[] viewIds = null;

		private int lastIndex = -1;

		/**
		 * 构造方法
		 */
		public CheckableGridAdapter(Context context, List<HashMap<String, Object>> items,
				int itemResourceId, String[] keys, int[] viewIds) {
			// The keys and view-id arrays are copied, so later changes to the caller's arrays do
			// not affect the adapter.
			this.context = context;
			this.items = items;
			this.keys = new String[keys.length];
			this.viewIds = new int[viewIds.length];
			System.arraycopy(keys, 0, this.keys, 0, keys.length);
			System.arraycopy(viewIds, 0, this.viewIds, 0, viewIds.length);
			inflater = LayoutInflater.from(context);
			initCheckStates();
		}
		
		/**
		 * Fills one false entry per item, for example three items give {0:false, 1:false,
		 * 2:false}. getView unboxes these values, so every position needs an entry.
		 */
		private void initCheckStates()
		{
			checkedStates = new HashMap<Integer, Boolean>();
			for (int i = 0; i < items.size(); i++) {
				checkedStates.put(i, false);
			}
		}
		
		/**
		 * 取得数据总数
		 */
		public int getCount() {
			return items.size();
		}

		/**
		 * 取得对象
		 */
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * 取得对应项的ID
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 取得对应项的view
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a cell only when no recycled view is given, but attaches a new holder every
			// time. The text comes from keys[0] and the checked state from checkedStates.
			ViewHolder vHollder = null;
			boolean associateWithHolder = true;

			// 获取并初始化指定的itemLayout
			if (associateWithHolder) {
				vHollder = new ViewHolder();
				if(convertView == null){
					convertView = inflater.inflate(R.layout.fragment_usercar_popuop, null);
				}
				vHollder.checkBox = (CheckBox)convertView.findViewById(R.id.item_cb);
				convertView.setTag(vHollder);
			} else {
				vHollder = (ViewHolder) convertView.getTag();
			}

			// 获取指定map对象的数据
			HashMap<String, Object> map = items.get(position);
			if (map != null) {
				currentText = (String) map.get(keys[0]);
				vHollder.checkBox.setText(currentText);
			}	
			// 将checkBox的选中状况设为对应的值
			vHollder.checkBox.setChecked(checkedStates.get(position));
			return convertView;
		}
	}
	
	/**
	 * Starts the selector with the camera option and at most 4 images, preselecting the current
	 * selection if there is one. The result comes back in onActivityResult under REQUEST_IMAGE.
	 */
	private void openImageSelector(int mode) {
		Intent intent = new Intent(getActivity(),
				SugarFriendImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count",4);
		intent.putExtra("select_count_mode",mode);
		if (selectedImages != null && selectedImages.size() > 0) {
			intent.putExtra("default_list",
					selectedImages);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}
	
	/**
	 * Does nothing when the order has no ORDER_ID. Otherwise it downloads the rating words and,
	 * once they arrive, builds a full-screen popup with a word grid, a photo grid with a picker
	 * button, a comment field and a submit button.
	 */
	private void showEvaluatePopup(){
		if(order.ORDER_ID!=null){
			//下载评价大纲文字
			SimpleIon
			.execute(
					getActivity(),
					Ion.with(getActivity())
							.load("https://api.carshare.example/svc/v2/app/getEvaluationLanguage.app")
							.as(new TypeToken<DataResult<Evaluate>>() {
							}), new SimpleIon.ResultCallback() {
						@Override
						public void onResult(Object result) {
							System.out.println("返回的数据："+result);							
							@SuppressWarnings("unchecked")
							final List<Evaluate> eStatuss = (List<Evaluate>) result;
							// The popup is built only when at least one word came back and the
							// first WORD_VALUE is non-null; otherwise nothing is shown.
							if(eStatuss.size()>0&&eStatuss.get(0).WORD_VALUE!=null){
								getView().findViewById(R.id.usecar);						
								View viewPopup = View.inflate(getActivity(), R.layout.user_evaluate, null);
								final PopupWindow popupWindow = new PopupWindow(viewPopup,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);										
								popupGrid = (GridView) viewPopup.findViewById(R.id.gv_popup);
								photoGrid = (GridView)viewPopup.findViewById(R.id.gv_photopicker);
								photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						            public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
						            	// Tapping a photo offers to delete it. The removal uses
						            	// the tapped position as an index into selectedImages,
						            	// then rebuilds the grid.
						            	if(selectedImages.size()>0){
						            		new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
													.addSheetItem("删除图片", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
												@Override
												public void onClick(int which) {
													selectedImages.remove(position);
													refreshPhotoGrid(selectedImages,photoGrid);
												}
											}).show();
						            	}							
						            }   
						        });
								photoPickerButton = (ImageView)viewPopup.findViewById(R.id.photo_picker);
								commitLayout = (LinearLayout)viewPopup.findViewById(R.id.popup_commit);
								commentEdit = (EditText)viewPopup.findViewById(R.id.ed_popup);
								
								popupWindow.setFocusable(true);
								popupWindow.setOutsideTouchable(true);
								// Focusable and outside-touchable, with a tinted background color,
								// and centered over the activity's decor view.
								popupWindow.setBackgroundDrawable(new ColorDrawable(0x7776746F));
								popupWindow.showAtLocation(
										getActivity().getWindow().getDecorView(), Gravity.CENTER,
										0, 0);
								popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
									}
								});
								
								// Copies each WORD_VALUE into evaluateWords, keeping the server's
								// order. The array is what the grid shows and what click positions
								// index into.
								evaluateWords = new String[eStatuss.size()];
								for (int i = 0; i < eStatuss.size(); i++) {
									evaluateWords[i] = eStatuss.get(i).WORD_VALUE;
								}
								if (evaluateWords.length > 0) {
									setupEvaluateGrid(popupGrid,evaluateWords);		
								}
								
								photoPickerButton.setOnClickListener(new android.view.View.OnClickListener() {
									public void onClick(View v) {
										openImageSelector(1);
									}
								});
								//提交评价
								commitLayout.setOnClickListener(new View.OnClickListener(){
									public void onClick(View v) {
										// Joins the chosen words, in tap order, with the comment
										// text and no separators. For example, words "A" and "B"
										// plus the comment "C" give "ABC".
										evaluateContent.setLength(0);
										if (!selectedItems.isEmpty()) {
											for (int i = 0; i < selectedItems.size(); i++) {
												evaluateContent.append(""+selectedItems.get(i).toString());
											}
											System.out.println(""+selectedItems.toString());
										}
										if (!"".equals(commentEdit.getText().toString())) {
											evaluateContent.append(commentEdit.getText().toString());
											System.out.println(commentEdit.getText().toString());
										}
										// An empty result blocks submission with a toast, so at
										// least one word or some comment text is required.
										if(!"".equals(evaluateContent.toString())){
											
											String userId = AccountData.loadAccount(getActivity()).empId;		
											// When the stored account has no empId, nothing is
											// sent and no message is shown.
											if(userId!=null){
												String urlStr = "https://api.carshare.example/svc/v3/app/submitEvaluation.app";
												RequestParams params = new RequestParams(urlStr);
												params.addBodyParameter("userId", userId);
												params.addBodyParameter("orderId", order.ORDER_ID);
												params.addBodyParameter("evaContent", evaluateContent.toString());
												// Each extra photo adds the next part, file1 to
												// file4. Anything beyond the fourth path is not
												// uploaded.
												if (selectedImages != null && selectedImages.size() >= 1) {
													params.addBodyParameter("file1", new File(selectedImages.get(0)));
												}
												if (selectedImages != null && selectedImages.size() >= 2) {
													params.addBodyParameter("file2", new File(selectedImages.get(1)));
												}
												if (selectedImages != null && selectedImages.size() >= 3) {
													params.addBodyParameter("file3", new File(selectedImages.get(2)));
												}
												if (selectedImages != null && selectedImages.size() >= 4) {
													params.addBodyParameter("file4", new File(selectedImages.get(3)));
												}
												
												// A multipart POST through xUtils. On success the
												// popup is closed and a dialog offers to start the
												// order; on error a failure toast is shown.
												x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {																	    		
									    		@Override
									    	    public void onSuccess(String result) {
									        		popupWindow.dismiss();
									        		//询问是否立即用车
									        		new AlertDialog.Builder(getActivity())  
									        	    .setTitle("提示")  
									        	    .setMessage("感谢您的评价,是否立即用车？")  
									    		    .setPositiveButton("确定", new DialogInterface.OnClickListener()  
									    	        {  
									    	            public void onClick(DialogInterface dialog, int which)  
									    	            {  
									    	            	// Takes the status from index 7 and parses it, for
									    	            	// example "USER0703".substring(7) gives "3", so
									    	            	// startOrder runs; "USER0704" gives 4 and nothing
									    	            	// happens.
									    	            	if(order.ORDER_STATUS!=null && Integer.parseInt(order.ORDER_STATUS.toString().trim().substring(7))==3){
									    	            		startOrder();
									    	            	}
									    	            } 
									    	        })   
									        	    .show();
									    	    }
									    	    
									    	    @Override
									    	    public void onError(Throwable ex, boolean isOnCallback) {
									    	    	Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT).show();
									    	    }
									    	    @Override
									    	    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
									    	    	
									    	    }
									    	    @Override
									    	    public void onFinished() {
									    	    	
									    	    }
									    	});
											}									
										}
										else {
											Toast.makeText(getActivity(), "请评价后在用车", Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						}
					});
		}
	}
	
	/**
	 * Sends the openDoor command with final segment 2 using the shared dialog and response. On a
	 * "suc" reply, mode 1 goes on to finishOrder before the success toast.
	 */
	private void controlDoor(final int mode) {//mode=0 关门，mode=1 关门后还车
		//找车操作，1-声 2-灯
		if(progressDialog==null){
			progressDialog = new ProgressDialog(getActivity());
		}
		if(!progressDialog.isShowing()){
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("努力加载中...");
			progressDialog.show();
		}
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				String urlStr = "https://api.carshare.example/gz-broker/car/control/openDoor/"+order.GPS_NUM+"/2";
				byte[] result = HttpUtil.getBytes(urlStr);
				response = "";
				if(result!=null){
					response = new String(result);
				}
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void results) {
				if(response.indexOf("suc")>=0){
					if(mode==1){//返回车辆
						finishOrder();
					}
					Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	
	/**
	 * Asks the server to start the booking and, when the reply list is empty, opens the door and
	 * switches the screen to control mode. A non-empty list is read as an error whose errmsg is
	 * shown.
	 */
	private void startOrder(){
		String userId = AccountData.loadAccount(getActivity()).empId;		
		if(userId==null){
			Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}else{
			String urlStr = "https://api.carshare.example/svc/v1/app/startBookOrder.app";
			SimpleIon.execute(getActivity(), Ion.with(getActivity()).load("POST", urlStr)
					.setBodyParameter("userId", userId)
					.setBodyParameter("orderId", order.ORDER_ID).as(new TypeToken<DataResult<SendResult>>() {
					}), new SimpleIon.ResultCallback() {

						@Override
						public void onResult(Object result) {
							@SuppressWarnings("unchecked")
							List<SendResult> ss = (List<SendResult>) result;
							// The local status is set before the result is checked, so it changes
							// even when the server returns an error entry.
							order.ORDER_STATUS = "USER0704";
							if (!ss.isEmpty()) {
								SendResult sItem = ss.get(0);
								Toast.makeText(getActivity(), sItem.errmsg+"...", Toast.LENGTH_SHORT).show();
							}else{
								if(progressDialog==null){
									progressDialog = new ProgressDialog(getActivity());
								}
								if(!progressDialog.isShowing()){
									progressDialog.setIndeterminate(true);
									progressDialog.setMessage("努力加载中...");
									progressDialog.show();
								}
								new AsyncTask<Void, Void, Void>(){
									@Override
									protected Void doInBackground(Void... params) {
										String urlStr = "https://api.carshare.example/gz-broker/car/control/openDoor/"+order.GPS_NUM+"/1";
										byte[] result = HttpUtil.getBytes(urlStr);
										response = "";
										if(result!=null){
											response = new String(result);
										}
										if(progressDialog!=null && progressDialog.isShowing()){
											progressDialog.cancel();
										}
										return null;
									}
									@Override
									protected void onPostExecute(Void results) {
										((UseCarActivity)getActivity()).refreshOrderState();
										Log.e("carshare", "retuns=="+response);
										if(response.indexOf("suc")>=0){
											// On success it shows the control rows, hides the
											// start button and sets the car image to 200 dp high,
											// the same layout that initViews uses for started
											// orders.
											bottomLayout1.setVisibility(View.VISIBLE);
											bottomLayout2.setVisibility(View.VISIBLE);
											useCarButton.setVisibility(View.GONE);  
											ViewGroup.LayoutParams layoutParams = carImage.getLayoutParams();
											float densityMultiplier = getResources().getDisplayMetrics().density;
											layoutParams.height = dipToPx(getActivity(), 200);
											layoutParams.width = layoutParams.width;
											carImage.setLayoutParams(layoutParams);
											Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT).show();
										}
									}
								}.execute();
							}
						}
					});
		}
	}
	
	/**
	 * Posts the fast-finish request and, once the reply arrives, sets a refresh flag in the
	 * "zizicar" preferences. If the reply has an order, it opens the order details and finishes
	 * the host.
	 */
	private void finishOrder() {
		String userId = AccountData.loadAccount(getActivity()).empId;
		String urlStr = "https://api.carshare.example/svc/v1/app/finishOrderFast.app";
		SimpleIon.execute(
				getActivity(),
				Ion.with(getActivity()).load("POST", urlStr)
						.setLogging("Login", Log.VERBOSE)
						.setBodyParameter("userId", userId)
						.setBodyParameter("orderId",order.ORDER_ID)
						.as(new TypeToken<DataResult<Order>>() {
						}), new SimpleIon.ResultCallback() {

					@Override
					public void onResult(Object result) {
						SharedPreferences sharedPreferences = getActivity().getSharedPreferences("zizicar", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("orderstatusrefresh", 1);
						editor.commit();
						
						@SuppressWarnings("unchecked")
						List<Order> orders = (List<Order>) result;							
						Log.e("carshare", new Gson().toJson(orders));
						// Only the first returned order is shown. An empty list leaves the user on
						// this screen, with the refresh flag already written.
						if(orders.size()>0){
							Order o = orders.get(0);								
							Intent intent = new Intent(getActivity(),  OrderInfoActivity.class);
							intent.putExtra("order", o);
							startActivity(intent);	
							getActivity().finish();
						}
					}
				});
	}
	
	
    protected final Handler handler = new Handler();
	
    /**
     * Receives AMap fixes for the location request made in onCreate.
     */
    class LocationHandler implements AMapLocationListener{

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only the AMapLocation callback stores coordinates; the plain Location and provider
            // callbacks ignore their input.
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    }
    
    
}
