/*
 * Drives the car-control screen for one rental order, which arrives as a fragment argument and is
 * read in onCreate. onCreate also starts map-library location updates that fill latitude and
 * longitude. onActivityCreated then binds and styles the views for the order's status, loads the
 * pickup site, sets up the compass and platform sensors, and wires the buttons. Each door, sound
 * or light button shows the shared progress dialog and runs an AsyncTask that fetches a control
 * URL built from the order's GPS_NUM and a numeric suffix. A response containing "suc" counts as
 * success. A 20 ms runnable turns the compass toward the sensor's heading between onResume and
 * onPause.
 */
package com.gartabex.customer.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.ChangCarActivity;
import com.gartabex.customer.activity.MapRouteActivity;
import com.gartabex.customer.activity.ReturnCarActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.SendResult;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.view.CompassView;
import com.gartabex.customer.wxapi.HttpUtil;

import java.util.List;
import java.util.Locale;

/**
 * carState, site, latitude and longitude are shared between the lifecycle methods, network
 * callbacks and click listeners, all of which run on the main thread apart from the AsyncTask
 * bodies.
 */
public class CarUseFragment extends BaseFragment {
	private ImageView returnCarIcon;
	private ImageView carNavIcon;
	private ImageView lightIcon;
	private ImageView lineCenterIcon;

	private TextView useCarText;

	/**
	 * Read from the arguments in onCreate. startBookOrder changes ORDER_STATUS locally, and the
	 * order is passed as an extra to the change-car and return-car screens.
	 */
	private Order order;
	/**
	 * Built in the constructor and registered in onResume only when an orientation sensor exists.
	 */
	private SensorEventListener sensorListener; // 传感器
	private LocationManager locationManager;
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Null when getBestProvider finds no enabled provider, and also before initLocationServices
	 * has run; onResume and onPause then skip all platform location calls.
	 */
	private String provider;
	/**
	 * Built in the constructor; every callback forwards a location to handleLocation.
	 */
	LocationListener locationListener;

	/**
	 * Shows the "msg" string from the message's data Bundle as a toast; a duration of 0 is the
	 * value of Toast.LENGTH_SHORT.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			Toast.makeText(getActivity(),
					"server:" + b.getString("msg") + "\n", 0).show();

		}
	};

	/**
	 * The order goes in under the key "order", which onCreate reads back, so it survives the
	 * fragment being recreated from its arguments.
	 */
	public static Fragment newInstance(Order order) {
		CarUseFragment cuf = new CarUseFragment();
		Bundle b = new Bundle();

		b.putSerializable("order", order);
		cuf.setArguments(b);

		return cuf;
	}

	/**
	 * Needs getView() to be non-null, so it can only run after onCreateView, and needs order to be
	 * set. It binds every control and then applies one of two looks, chosen by the order status.
	 */
	private void updateViews() {
		soundLayout = (LinearLayout) getView().findViewById(R.id.sound);
		lightLayout = (LinearLayout) getView().findViewById(R.id.light);
		closeDoorLayout = (LinearLayout) getView()
				.findViewById(R.id.closedoor);
		openDoorLayout = (LinearLayout) getView().findViewById(R.id.opendoor);
		returnCarLayout = (LinearLayout) getView()
				.findViewById(R.id.returncar);

		closeDoorIcon = (ImageView) getView().findViewById(R.id.ivclosedoor);
		openDoorIcon = (ImageView) getView().findViewById(R.id.ivopendoor);
		returnCarIcon = (ImageView) getView().findViewById(R.id.ivreturncar);
		carChangeIcon = (ImageView) getView().findViewById(R.id.ivcarchange);
		carNavIcon = (ImageView) getView().findViewById(R.id.ivcarnav);
		soundIcon = (ImageView) getView().findViewById(R.id.ivsound);
		lightIcon = (ImageView) getView().findViewById(R.id.ivlight);

		soundText = (TextView) getView().findViewById(R.id.tvsound);
		lightText = (TextView) getView().findViewById(R.id.tvlight);
		returnCarText = (TextView) getView().findViewById(R.id.tvreturncar);
		closeDoorText = (TextView) getView().findViewById(R.id.tvclosedoor);
		useCarText = (TextView) getView().findViewById(R.id.tvusecar);

		lineCenterIcon = (ImageView) getView().findViewById(R.id.ivlinecenter);
		lineBottomLayout = (LinearLayout) getView().findViewById(
				R.id.lllinebottom);

		// Only an exact match on the trimmed status picks the waiting look with carState 0; every
		// other status falls to the in-use look. A null ORDER_STATUS throws here.
		if (order.ORDER_STATUS.toString().trim().equals("USER0703")) {
			useCarText.setText("正在找车");
			// With carState 0 the return button's listener ignores clicks, even though the layout
			// is not disabled and its label reads as a cancel action.
			carState = 0;
			carChangeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusechange));
			carChangeIcon.setEnabled(false);
			carNavIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusenavgreen));
			carNavIcon.setEnabled(true);
			soundIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusesoundgreen));
			soundText.setTextColor(Color.rgb(29, 170, 57));
			soundLayout.setEnabled(true);
			lightIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.caruseflightgreen));
			lightText.setTextColor(Color.rgb(29, 170, 57));
			lightLayout.setEnabled(true);

			returnCarIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.menu11));
			returnCarText.setTextColor(Color.rgb(161, 161, 161));
			returnCarText.setText("取  消");

			closeDoorIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.menu51));
			closeDoorText.setTextColor(Color.rgb(161, 161, 161));
			closeDoorLayout.setEnabled(false);

			openDoorIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.menu52));

			lineCenterIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusetopcenter));
		} else {// 订单进行中
			// Matches the look startBookOrder applies once booking succeeds, so edits to one
			// should usually be made to both.
			useCarText.setText("正在用车");
			carState = 1;
			carChangeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusechangegreen));
			carChangeIcon.setEnabled(true);
			carNavIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusenavgreen));
			carNavIcon.setEnabled(true);
			soundIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusesoundgreen));
			soundText.setTextColor(Color.rgb(29, 170, 57));
			soundLayout.setEnabled(true);
			lightIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.caruseflightgreen));
			lightText.setTextColor(Color.rgb(29, 170, 57));
			lightLayout.setEnabled(true);

			returnCarIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.menu12));
			returnCarText.setTextColor(Color.rgb(29, 170, 57));
			returnCarText.setText("还  车");
			returnCarLayout.setEnabled(true);

			closeDoorIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.menu52));
			closeDoorText.setTextColor(Color.rgb(29, 170, 57));
			closeDoorLayout.setEnabled(true);

			openDoorIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.menu52));

			lineCenterIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.carusetopcentergreen));
		}
	}

	private void handleLocation(Location currentLocation) {

	}

	
    /**
     * Must run before onResume touches locationManager; onActivityCreated calls it first. The
     * sensor is null on devices without an orientation sensor. The criteria only express
     * preferences, and enabledOnly true makes getBestProvider return null when no matching
     * provider is enabled.
     */
    private void initLocationServices() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        provider = locationManager.getBestProvider(criteria, true);
    }
   


	private void startBookOrder() {
		// Only a null empId stops the request; in that case the toast asks the user to log in and
		// nothing is sent.
		String empId = AccountData.loadAccount(getActivity()).empId;
		if (empId == null) {
			Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		} else {

			String url = "https://server.carshare.example/api/v1/app/startBookOrder.app";
			Builders.Any.B ion = Ion.with(getActivity()).load("POST", url);

			// Posts userId and orderId. On a result it switches the screen to the in-use state,
			// then either shows the first result's errmsg or, when the list is empty, sends the
			// unlock command.
			SimpleIon
					.execute(
							getActivity(),
							ion.setBodyParameter("userId", empId).setBodyParameter("orderId", order.ORDER_ID)
									.as(new TypeToken<DataResult<SendResult>>() {
							}),
							new SimpleIon.ResultCallback() {
								@Override
								public void onResult(Object data) {

									// The callback receives data as Object, and the code treats it
									// as the list of SendResult.
									List<SendResult> list = (List<SendResult>) data;
									// Setting the status locally changes the open-door button's
									// path: "USER0704".substring(7) is "4", not 3, so later taps
									// unlock directly instead of booking again.
									order.ORDER_STATUS = "USER0704";
									carState = 1;
									carChangeIcon.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.carusechangegreen));
									carChangeIcon.setEnabled(true);
									carNavIcon.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.carusenavgreen));
									carNavIcon.setEnabled(true);
									soundIcon.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.carusesoundgreen));
									soundText.setTextColor(Color.rgb(29, 170, 57));
									soundLayout.setEnabled(true);
									lightIcon.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.caruseflightgreen));
									lightText.setTextColor(Color.rgb(29, 170, 57));
									lightLayout.setEnabled(true);

									returnCarIcon.setImageDrawable(getResources()
											.getDrawable(R.drawable.menu12));
									returnCarText.setTextColor(Color.rgb(29, 170,
											57));
									returnCarText.setText("还  车");
									returnCarLayout.setEnabled(true);

									closeDoorIcon.setImageDrawable(getResources()
											.getDrawable(R.drawable.menu52));
									closeDoorText.setTextColor(Color.rgb(29, 170,
											57));
									closeDoorLayout.setEnabled(true);

									openDoorIcon.setImageDrawable(getResources()
											.getDrawable(R.drawable.menu52));

									lineCenterIcon
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.carusetopcentergreen));

									useCarText.setText("正在用车");
									// A non-empty list only shows the first errmsg; the unlock
									// command is sent only when the list is empty.
									if (!list.isEmpty()) {
										SendResult instance = list.get(0);
										Toast.makeText(getActivity(),
												instance.errmsg + "...",
												Toast.LENGTH_SHORT).show();
									} else {
										// One dialog is created lazily and reused by every button.
										// It is shown only if it is not already showing, so quick
										// repeated taps do not stack dialogs.
										if (progressDialog == null)
											progressDialog = new ProgressDialog(
													getActivity());
										if (progressDialog.isShowing() == false) {
											progressDialog
													.setIndeterminate(true);
											progressDialog
													.setMessage("努力加载中...");
											progressDialog.show();
										}

										new AsyncTask<Void, Void, Void>() {

											String response = "";

											@Override
											protected Void doInBackground(
													Void... params) {
												// Runs off the UI thread and uses suffix "/1", the
												// same command the open-door button sends once the
												// order is in use.
												byte[] b = HttpUtil
														.fetch("https://server.carshare.example/gz-broker/car/control/openDoor/"
																+ order.GPS_NUM
																+ "/1");

												response = "";

												if (b != null) {
													response = new String(b);
												}
												// The dialog is closed whether or not the fetch
												// returned bytes.
												if (progressDialog != null
														&& progressDialog
																.isShowing()) {
													progressDialog.cancel();
												}
												return null;
											}

											@Override
											protected void onPostExecute(
													Void result) {
												// onPostExecute runs on the UI thread. getActivity()
												// is null once the fragment is detached, so the
												// toast is skipped rather than built with a null
												// context.
												if (getActivity() == null) {
													return;
												}
												// Any occurrence of "suc" in the body counts as
												// success. A null fetch result leaves response
												// empty, which shows the failure toast.
												if (response.indexOf("suc") >= 0) {
													Toast.makeText(
															getActivity(),
															"操作成功！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(
															getActivity(),
															"操作失败！",
															Toast.LENGTH_SHORT)
															.show();
												}
											}

										}.execute();
									}

								}
							}

					);
		}
	}

	/**
	 * Same dialog, fetch and toast pattern as the unlock call, but with suffix "/2".
	 */
	private void closeDoor() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(getActivity());
		if (progressDialog.isShowing() == false) {
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("努力加载中...");
			progressDialog.show();
		}

		new AsyncTask<Void, Void, Void>() {

			String response = "";

			@Override
			protected Void doInBackground(Void... params) {
				byte[] b = HttpUtil
						.fetch("https://server.carshare.example/gz-broker/car/control/openDoor/"
								+ order.GPS_NUM + "/2");

				response = "";

				if (b != null) {
					response = new String(b);
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getActivity() == null) {
					return;
				}
				if (response.indexOf("suc") >= 0) {
					Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "操作失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}.execute();
	}

/**
 * Requests site details by siteId with type 1. On a result, site is set to the first element. An
 * empty list leaves site as it was, null on first load, without a toast; only a null first element
 * shows the no-site toast.
 */
public void loadSiteInfo(String siteId)
{
	String siteStr="https://server.carshare.example/api/v1/app/getSiteInfoById.app?siteId="+siteId+"&type="+1; 
	
	
	// The fragment itself is passed to Ion as the context.
	Builders.Any.B ion = Ion.with(this)
			.load(String.format(siteStr));
	
	
	
	SimpleIon.executeWithProgress(getActivity(), ion.as(new TypeToken<DataResult<Zcwd>>() {
	}), new SimpleIon.ResultCallback() {
		@Override
		public void onResult(Object data) {
			List<Zcwd> list = (List<Zcwd>) data;
			if (list.size() > 0){
				site = list.get(0);
				if (site == null) {
					Toast.makeText(getActivity(), "没有获得网点数据。", Toast.LENGTH_SHORT).show();

				}
			}
			
		}

	}, false);
}

	/**
	 * The block under the order check binds views through updateViews. The listener setup that
	 * follows uses those views, so it depends on order having been non-null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (order != null) {
			updateViews();
			// With no GCAR_SITE, site stays null and the navigation button only shows the no-site
			// toast.
			if(order.GCAR_SITE!=null)
			{
			loadSiteInfo(order.GCAR_SITE);
			}
			// initCompass and initLocationServices run here rather than in onCreate because
			// initCompass needs getView() and both need an attached activity.
			initCompass();
			initLocationServices();
		}

		carNavIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both coordinates stay 0.0 until the first map-library fix arrives. The <= 0 test
				// also rejects any negative latitude or longitude.
				if(longitude<=0||latitude<=0)
				{
					Toast.makeText(getActivity(), "未获得当前经纬度，请稍候再试。", Toast.LENGTH_SHORT).show();
					return;
				}
				if (site == null) {
					Toast.makeText(getActivity(), "没有获得网点数据。", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i = new Intent(getActivity(), MapRouteActivity.class);

				// Suffix 2 carries the current position and suffix 1 the site. Double.parseDouble
				// throws on a null or non-numeric LAT or LON.
				i.putExtra("latitude2", latitude);
				i.putExtra("longitude2", longitude);
				i.putExtra("latitude1", Double.parseDouble(site.LAT));
				i.putExtra("longitude1", Double.parseDouble(site.LON));

				startActivity(i);
			}
		});
		carChangeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), ChangCarActivity.class).putExtra("order", order));
			}
		});
		openDoorLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Parses everything from index 7 as an int. For example, "USER0703".substring(7)
				// is "3", which books the order first, while "USER0704" gives 4 and unlocks
				// directly. A status shorter than 8 characters or with non-digits there throws.
				if (order.ORDER_STATUS != null
						&& Integer.parseInt(order.ORDER_STATUS.toString()
								.trim().substring(7)) == 3) {

					startBookOrder();
				} else {

					if (progressDialog == null)
						progressDialog = new ProgressDialog(getActivity());
					if (progressDialog.isShowing() == false) {
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage("努力加载中...");
						progressDialog.show();
					}

					new AsyncTask<Void, Void, Void>() {

						String response = "";

						@Override
						protected Void doInBackground(Void... params) {
							byte[] b = HttpUtil
									.fetch("https://server.carshare.example/gz-broker/car/control/openDoor/"
											+ order.GPS_NUM + "/1");

							response = "";

							if (b != null) {
								response = new String(b);
							}
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (getActivity() == null) {
								return;
							}
							if (response.indexOf("suc") >= 0) {
								Toast.makeText(getActivity(), "操作成功！",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "操作失败！",
										Toast.LENGTH_SHORT).show();
							}
						}

					}.execute();
				}
			}
		});
		closeDoorLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeDoor();
			}
		});
		// Sound sends the findCar command with suffix "/1"; light, below, sends findCar with "/2".
		soundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (progressDialog == null)
					progressDialog = new ProgressDialog(getActivity());
				if (progressDialog.isShowing() == false) {
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("努力加载中...");
					progressDialog.show();
				}

				new AsyncTask<Void, Void, Void>() {

					String response = "";

					@Override
					protected Void doInBackground(Void... params) {
						byte[] b = HttpUtil
								.fetch("https://server.carshare.example/gz-broker/car/control/findCar/"
										+ order.GPS_NUM + "/1");

						response = "";

						if (b != null) {
							response = new String(b);
						}
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (getActivity() == null) {
							return;
						}
						if (response.indexOf("suc") >= 0) {
							Toast.makeText(getActivity(), "操作成功！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "操作失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

				}.execute();
			}
		});
		lightLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (progressDialog == null)
					progressDialog = new ProgressDialog(getActivity());
				if (progressDialog.isShowing() == false) {
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("努力加载中...");
					progressDialog.show();
				}

				new AsyncTask<Void, Void, Void>() {

					String response = "";

					@Override
					protected Void doInBackground(Void... params) {
						byte[] b = HttpUtil
								.fetch("https://server.carshare.example/gz-broker/car/control/findCar/"
										+ order.GPS_NUM + "/2");

						response = "";

						if (b != null) {
							response = new String(b);
						}
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (getActivity() == null) {
							return;
						}
						if (response.indexOf("suc") >= 0) {
							Toast.makeText(getActivity(), "操作成功！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "操作失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

				}.execute();
			}
		});
		returnCarLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Acts only in the in-use state. commit() writes the refresh flag synchronously
				// before ReturnCarActivity starts and the host activity finishes.
				if (carState == 1) {
					SharedPreferences sharedPref = getActivity()
							.getSharedPreferences("zizicar", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putInt("orderlistrefresh", 1);
					editor.commit();
					Intent i = new Intent(getActivity(),
							ReturnCarActivity.class);
					i.putExtra("order", order);
					startActivity(i);
					getActivity().finish();
				}

			}
		});
	}

	/**
	 * The map-library callback writes the latitude and longitude that the navigation button reads.
	 * The overload taking a platform Location does nothing.
	 */
	class AMapLocationHandler implements AMapLocationListener {
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation location) {

			latitude = location.getLatitude();
			longitude = location.getLongitude();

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

	/**
	 * Adding 720 keeps inputs down to -720 non-negative, because Java's % keeps the sign of the
	 * dividend. For example, -30 becomes 690 % 360 = 330, and 370 becomes 1090 % 360 = 10.
	 */
	private float normalizeAngle(float angle) {
        return (angle + 720) % 360;
    }

	/**
	 * Resets both angles to 0 and leaves paused true, so the runnable does nothing until onResume
	 * clears it. Needs getView() to find the compass view.
	 */
	private void initCompass() {

		currentAngle = 0f;
		targetAngle = 0f;
		interpolator = new AccelerateInterpolator();

		paused = true;

		chinese = TextUtils.equals(Locale.getDefault().getLanguage(), "zh") ? true
				: false;
		compassView = (CompassView) getView().findViewById(R.id.compass_pointer);
		
		compassView.setImageResource(chinese ? R.drawable.compass : R.drawable.compass);
	}

	/**
	 * Without arguments, order stays null and no map-library listener is registered. Updates use
	 * the "lbs" provider with at least 5000 ms and 10 m between fixes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			order = (Order) getArguments().getSerializable("order");
			amapListener = new CarUseFragment.AMapLocationHandler();
			locationProxy = LocationManagerProxy.getInstance(getActivity());

			locationProxy.requestLocationUpdates(
					"lbs", 5000, 10, amapListener);
		}
	}

	/**
	 * locationProxy is null only when onCreate had no arguments, and then there is nothing to
	 * remove.
	 */
	@Override
	public void onDestroy() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(amapListener);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_use, container, false);
	}

	private final float scale = 1f;
	CompassView compassView;
	private float currentAngle;
	private float targetAngle;
	private AccelerateInterpolator interpolator;
	private boolean paused;
	private boolean chinese;
	/**
	 * Setting paused makes the next compass tick return without reposting, which ends the 20 ms
	 * loop. The null checks mirror onResume's, so only registered listeners are removed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused = true;

		if (sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }

        if (provider != null) {
            locationManager.removeUpdates(locationListener);
        }
	}

	/**
	 * The last known fix is handled first, then updates are requested at 2000 ms and 10 m. paused
	 * must be cleared before posting, or the runnable would return at once and never repost.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (provider != null) {
            Location location = locationManager.getLastKnownLocation(provider);
            handleLocation(location);
            locationManager.requestLocationUpdates(provider, 2000, 10, locationListener);
        }

        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }

		paused = false;
		handler.postDelayed(compassRunnable, 20);
	}

	/**
	 * Created with no looper argument, so it posts to the thread that constructs the fragment.
	 */
	protected final Handler handler = new Handler();
	
	/**
	 * Each tick moves currentAngle part of the way toward targetAngle, applies it to the view and
	 * reposts itself.
	 */
	protected Runnable compassRunnable = new Runnable() {
		@Override
		public void run() {
			if (compassView == null || paused) {
				return;
			}

			if (currentAngle != targetAngle) {
                // figure out the difference and the direction in which we
                // should spin

                float to = targetAngle;
                // Picks the shorter way round. For example, with current 10 and target 350 the gap
                // is 340 > 180, so to becomes -10 and the dial turns 20 degrees backwards instead
                // of 340 forwards.
                if (to - currentAngle > 180) {
                    to -= 360;
                } else if (to - currentAngle < -180) {
                    to += 360;
                }

                float difference = to - currentAngle;
                if (Math.abs(difference) > 1) {
                	if (difference > 0) {
                		difference = 1f;
                	} else {
                		difference = - 1f;
                	}
                }
                
                // difference has just been clamped to at most 1 in size, so this picks 0.3.
                float f = 0;
                if (Math.abs(difference) > 1) {
                	f = 0.4f;
                } else {
                	f = 0.3f;
                }
                
                
                
				// The default AccelerateInterpolator returns f squared, so 0.3 gives 0.09 of the
				// full unclamped gap. For example, with current 10 and to -10 the step is -1.8,
				// and normalizeAngle(8.2) gives 8.2.
				currentAngle = normalizeAngle(currentAngle + (interpolator
						.getInterpolation(f) * (to - currentAngle)));
				
				compassView.setRotationAngle(currentAngle);
			}

			refreshCompass();

			// Reposting every 20 ms gives about 50 ticks a second while not paused.
			handler.postDelayed(compassRunnable, 20);
		}
	};
	
	private void refreshCompass() {
    }
	
	private LocationManagerProxy locationProxy;
	private AMapLocationHandler amapListener;
	
	/**
	 * Both are 0.0 until the map-library callback first fires, and the navigation button treats
	 * that as having no fix.
	 */
	private double longitude;
	private double latitude;

	/**
	 * Null until loadSiteInfo receives a non-null first element.
	 */
	private Zcwd site;

	/**
	 * Builds both listeners before any lifecycle method runs, so onResume always has non-null
	 * listeners to register.
	 */
	public CarUseFragment() {
		super();
		
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				handleLocation(location);
            }

			@Override
			public void onProviderDisabled(String provider) {
				
			}

			@Override
			public void onProviderEnabled(String provider) {
				
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				// Any status other than OUT_OF_SERVICE re-reads the last known location from the
				// chosen provider; that location may be null.
				if (status != LocationProvider.OUT_OF_SERVICE) {
                    handleLocation(locationManager.getLastKnownLocation(CarUseFragment.this.provider));
                }
			}

        };	

    	sensorListener = new SensorEventListener() {
        	@Override
            public void onSensorChanged(SensorEvent event) {
        		// values[0] of the orientation sensor is the azimuth in degrees. Negating it turns
        		// the dial against the device's heading; for example, 90 becomes -90, which
        		// normalizes to 270.
        		float azimuth = -event.values[0];
        		targetAngle = normalizeAngle(azimuth);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
	}


	/**
	 * 0 for the waiting look and 1 for the in-use look. It is set by updateViews and
	 * startBookOrder, and only 1 lets the return button act.
	 */
	private int carState = 0;
	private LinearLayout openDoorLayout;
	private LinearLayout closeDoorLayout;
	private LinearLayout lightLayout;
	private LinearLayout soundLayout;
	private LinearLayout returnCarLayout;
	private LinearLayout lineBottomLayout;

	private ImageView carChangeIcon;
	private ImageView soundIcon;
	private ImageView closeDoorIcon;
	private ImageView openDoorIcon;

	private TextView lightText;
	private TextView soundText;
	private TextView returnCarText;
	private TextView closeDoorText;

	/**
	 * A single dialog shared by every control action, created on first use.
	 */
	ProgressDialog progressDialog;

}
