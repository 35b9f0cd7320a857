/*
 * Lets the user choose a pickup site and start time, lists the car types offered at that site, and
 * places an order for one of them. onCreate starts AMap location updates and calls initViews,
 * which sets a default start time and the listeners. The location callback saves coordinates to
 * the "zizicar" preferences, which onResume reads before requesting sites. The sites reply fills
 * the spinner. Picking a site loads its car types into rows. Each row either opens the car type
 * details or posts an order. The sites/siteRows lists and startTimeValue are shared between these
 * callbacks.
 */
package com.gartabex.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.utils.SiteOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarChangeActivity extends BaseActivity {

	/**
	 * Created in onCreate and released in releaseLocation, which leaves the field null.
	 */
	private LocationManagerProxy locationManager;
	private LocationCallback locationListener;

	/**
	 * Becomes 1 once a non-empty list has been cleared; removeAllViews takes noDataView out too,
	 * so a later empty result adds it back to carListLayout.
	 */
	private int carListState = 0;
	/**
	 * Filled from preferences in onResume, where a stored 0 is replaced by a fixed default.
	 */
	int cityId = -1;
	String cityName = "";

	private LinearLayout carListLayout;
	/**
	 * Replaced by each car-type reply; the row click handlers index into it with the row's view
	 * tag, so tags must match list positions.
	 */
	List<CarType> carTypes;
	private TextView startTimeView;

	private Spinner siteSpinner;
	/**
	 * Key of the spinner's current SiteOption; an empty key skips the car-type request.
	 */
	private String selectedSiteId;

	/**
	 * Set by the location callback, then overwritten in onResume from preferences (with string
	 * defaults) before loadSites builds its URL.
	 */
	private double latitude;
	private double longitude;

	Order order;

	/**
	 * Last confirmed picker values; pickedYear 0 means nothing picked yet, and pickedMonth is
	 * zero-based as the DatePicker returns it.
	 */
	private int pickedYear = 0;
	private int pickedMonth = 0;
	private int pickedDay = 0;
	private int pickedHour = 0;
	private int pickedMinute = 0;
	/**
	 * startTimeText is the display form "yyyy年-MM月-dd日HH:mm"; startTimeValue is "yyyy-MM-dd
	 * HH:mm:ss" and is sent as ucarPreTime when ordering.
	 */
	private String startTimeText = "";
	private String startTimeValue = "";

	private TextView noDataView;

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 */
	private void setWindowAlpha(float bgAlpha) {
		// Dims the whole activity window while the picker popup is open; the popup's dismiss
		// listener restores alpha 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Built as parallel lists from the same reply with the same filter, so spinner position i
	 * matches siteRows.get(i); sites stays null until the first reply, which stops onResume from
	 * requesting again.
	 */
	ArrayList<SiteOption> sites;
	ArrayList<Zcwd> siteRows;

	/**
	 * Longitude and latitude are read when the URL is built, from onResume after it loads the
	 * stored values; it runs until a reply has filled sites.
	 */
	void loadSites(String cityname) {
		SimpleIon.execute(
				this,
				Ion.with(this)
						.load("POST",
								"https://server.carrental.example/rental/v1/app/getSiteInfo.app?lng="
										+ longitude + "&lat=" + latitude
										+ "&cityname=" + "&type=1")
						.as(new TypeToken<DataResult<Zcwd>>() {

						}), new SimpleIon.ResultCallback() {
					@Override
					public void onResult(Object result) {
						// Entries with a null row or empty siteId are dropped from both lists
						// together, so the two lists stay aligned.
						List list = (List) result;
						sites = new ArrayList<SiteOption>();
						siteRows = new ArrayList<Zcwd>();
						if (!list.isEmpty()) {
							for (int i = 0; i < list.size(); i++) {
								Zcwd site = (Zcwd) list.get(i);
								if (site != null
										&& !TextUtils.isEmpty(site.siteId)) {
									SiteOption option = new SiteOption(
											"" + site.siteId,
											site.siteName);
									sites.add(option);
									siteRows.add(site);
								}
							}

						}
						// The adapter is set even when the list is empty; once items exist, the
						// Spinner reports its first selection to the listener from initViews,
						// which starts the car-type load.
						ArrayAdapter<SiteOption> dataAdapter = new ArrayAdapter<SiteOption>(
								CarChangeActivity.this,
								android.R.layout.simple_spinner_item, sites);
						dataAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						siteSpinner.setAdapter(dataAdapter);
					}
				});
	}

	private void loadCarTypes(String url) {
		SimpleIon
				.execute(
						this,
						Ion.with(this)
								.load(url)
								.as(new TypeToken<DataResult<CarType>>() {
								}), new SimpleIon.ResultCallback() {
							@SuppressWarnings("unchecked")
							@Override
							public void onResult(Object result) {
								// Old rows are cleared only when the previous list had entries,
								// before the new result replaces it.
								if (carTypes != null && carTypes.size() > 0) {
									carTypes.clear();
									carListLayout.removeAllViews();
									carListState = 1;
								}
								carTypes = (List<CarType>) result;
								// A null or empty result shows noDataView and adds it back if
								// removeAllViews had detached it (no parent); any other result
								// hides it.
								if (carTypes != null) {
									if (carTypes.size() > 0) {
										noDataView.setVisibility(View.GONE);
									} else {
										noDataView.setVisibility(View.VISIBLE);
										if (noDataView.getParent() == null) {
											carListLayout.addView(noDataView);
										}
									}
								} else {
									noDataView.setVisibility(View.VISIBLE);
									if (noDataView.getParent() == null) {
										carListLayout.addView(noDataView);
									}
								}
								if (carTypes != null && !carTypes.isEmpty()) {
									for (int i = 0; i < carTypes.size(); i++) {
										// One row per car type, inflated without a parent and
										// appended to carListLayout at the end of the loop.
										final View itemView = LayoutInflater
												.from(getApplication())
												.inflate(
														R.layout.item_carselect,
														null);

										ImageView car = (ImageView) itemView
												.findViewById(R.id.car);
										TextView clpp = (TextView) itemView
												.findViewById(R.id.clpp);
										TextView money = (TextView) itemView
												.findViewById(R.id.money);
										TextView xhlc = (TextView) itemView
												.findViewById(R.id.xhlc);
										TextView zws = (TextView) itemView
												.findViewById(R.id.zws);
										Button publishbtn = (Button) itemView
												.findViewById(R.id.publish);

										// The index stored here is read back by both click
										// listeners to find this row's CarType.
										itemView.setTag(i);
										itemView.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												CarType selectedCarType = carTypes
														.get((Integer) v
																.getTag());
												// The site is found by spinner position in siteRows,
												// which relies on siteRows being aligned with sites.
												Zcwd site = siteRows.get(siteSpinner
														.getSelectedItemPosition());

												Intent intent = new Intent(
														CarChangeActivity.this,
														CartypeInfoActivity.class);
												intent.putExtra(
														"cartypeid",
														selectedCarType.CAR_TYPE_ID);
												intent.putExtra("wdid", site.siteId);
												intent.putExtra("wdadr", site.siteAddr);
												intent.putExtra("lat", site.lat);
												intent.putExtra("lon", site.lon);
												intent.putExtra("name", site.siteName);
												intent.putExtra("CAR_NUM", selectedCarType.CAR_NUM);
												intent.putExtra("SURPLUS_DISTANCE", selectedCarType.SURPLUS_DISTANCE);
												intent.putExtra("flg", selectedCarType.CHARGE_FLG);
												intent.putExtra("car_Id", selectedCarType.CAR_ID);
												startActivity(intent);
											}
										});
										publishbtn
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														// Key of the currently selected site, sent as
														// gcarSite.
														final String gocarsite = ((SiteOption) siteSpinner
																.getSelectedItem())
																.getKey();

														final CarType selectedCarType = carTypes
																.get((Integer) itemView
																		.getTag());
														// These writes change the CarType object held in
														// carTypes itself.
														selectedCarType.selecttime = startTimeValue;
														selectedCarType.wdid = ((SiteOption) siteSpinner
																.getSelectedItem())
																.getKey();

														final String empId = AccountData
																.loadAccount(
																		CarChangeActivity.this).empId;
														String orgid = AccountData
																.loadAccount(
																		CarChangeActivity.this).orgId;
														// The order type defaults to USER0801 and becomes
														// USER0802 when the account has a non-empty orgId.
														String ordertype = "USER0801";
														if (orgid != null
																&& orgid
																		.length() > 0)
															ordertype = "USER0802";
														// When the user is not logged in, the button does
														// nothing.
														if (AccountData
																.isLogin(CarChangeActivity.this)) {

															// POSTs the order with empty carId and carNum, using
															// the chosen car type's billing and pack ids and the
															// current startTimeValue.
															SimpleIon
																	.execute(
																			CarChangeActivity.this,
																			Ion.with(
																					CarChangeActivity.this)
																					.load("POST",
																							"https://server.carrental.example/rental/v1/app/generateOrderInfo.app")
																					.setBodyParameter(
																							"userId",
																							empId)
																					.setBodyParameter(
																							"orderType",
																							ordertype)
																					.setBodyParameter(
																							"orderMethod",
																							"USER1401")
																					.setBodyParameter(
																							"carTypeId",
																							selectedCarType.CAR_TYPE_ID)
																					.setBodyParameter(
																							"carId",
																							"")
																					.setBodyParameter(
																							"carNum",
																							"")
																					.setBodyParameter(
																							"billingId",
																							selectedCarType.BILLING_ID)
																					.setBodyParameter(
																							"packId",
																							selectedCarType.PACK_ID)
																					.setBodyParameter(
																							"gcarSite",
																							gocarsite)
																					.setBodyParameter(
																							"ucarPreTime",
																							startTimeValue)
																					.as(new TypeToken<DataResult<Order>>() {
																					}),
																			new SimpleIon.ResultCallback() {
																				@SuppressWarnings("unchecked")
																				@Override
																				public void onResult(
																						Object result) {
																					// The first returned order opens OrderConfActivity
																					// with tag 2; an empty list shows a short toast
																					// (duration 0 is Toast.LENGTH_SHORT).
																					List<Order> orders = (List<Order>) result;
																					if (orders
																							.size() > 0) {
																						Order order = orders
																								.get(0);

																						Intent intent = new Intent(
																								CarChangeActivity.this,
																								OrderConfActivity.class);
																						intent.putExtra(
																								"order",
																								order);
																						intent.putExtra("tag", 2);
																						startActivity(intent);
																					} else {
																						Toast.makeText(
																								CarChangeActivity.this,
																								"生成订单失败",
																								0).show();
																					}

																				}

																			});

														}

													}
												});

										// 显示车辆信息
										CarType theType = carTypes.get(i);
										if (theType != null) {
											// The brand and model text is set only when the brand
											// name is non-empty.
											if (theType.CAR_TYPE_BRAND_CN != null
													&& theType.CAR_TYPE_BRAND_CN
															.length() > 0)
												clpp.setText(theType.CAR_TYPE_BRAND_CN
														+ theType.CAR_TYPE_NUM_CN);

											// Trailing zeros and then a trailing dot are stripped
											// only when the price has a dot after the first
											// character: "12.50" becomes "12.5", "12.00" becomes
											// "12"; "100" is left alone because it has no dot.
											String price = theType.UNIT_PRICE;
											if (price != null) {
												// 去除尾巴"."
												int indx = price.indexOf(".");
												if (indx > 0)
													price = price.replaceAll(
															"0+?$", "").replaceAll(
															"[.]$", "");// 去掉多余的0和最后一个小数点
												indx = price.indexOf(".");
												if (indx < 1)
													price = price + "";
												money.setText(price + "元");
											}

											// Range text is set only when MAX_MILEAGE is present;
											// the seat count is always set.
											if (theType.MAX_MILEAGE != null)
												xhlc.setText("最大续航:"
														+ theType.MAX_MILEAGE
														+ "公里");
											zws.setText("乘坐:"
													+ theType.MAX_PEOPLE_NUM
													+ "人");

											// The car image is loaded with Glide, center-cropped,
											// only for a non-empty path.
											if (theType.ATTA_PATH != null
													&& theType.ATTA_PATH
															.length() > 0) {
												String imageurl = theType.ATTA_PATH;

												Glide.with(CarChangeActivity.this)
														.load(imageurl)
														.centerCrop().into(car);
											}

										}
										carListLayout.addView(itemView);
									}

								}

							}

						});
	}

	private void initViews() {
		TextView titletv = (TextView) findViewById(R.id.getcararea1);
		TextView recommend = (TextView) findViewById(R.id.recommendcartype);

		titletv.getPaint().setFakeBoldText(true); // 设置粗体显示
		recommend.getPaint().setFakeBoldText(true);

		siteSpinner = (Spinner) findViewById(R.id.getcararea2);

		carListLayout = (LinearLayout) findViewById(R.id.mylike);
		startTimeView = (TextView) findViewById(R.id.timestarts);
		noDataView = (TextView) findViewById(R.id.nodata);
		// The two formats match the display and request forms of the start time that the picker's
		// OK handler also produces.
		SimpleDateFormat sdfa = new SimpleDateFormat("yyyy年-MM月-dd日HH:mm");
		SimpleDateFormat sdfb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		// Rounds up to the next ten-minute mark: minute 7 adds 3 (to :10), minute 0 adds 10,
		// minute 20 adds 0 and stays, and minute 45 adds 15, which rolls to the next hour's :00.
		int minute = c.get(Calendar.MINUTE);
		// 向后推到下一个整十分钟
		int mins = 0;
		if (minute > -1 && minute < 11) {
			mins = 10 - minute;
		} else if (minute > 10 && minute < 21) {
			mins = 20 - minute;
		} else if (minute > 20 && minute < 31) {
			mins = 30 - minute;
		} else if (minute > 30 && minute < 41) {
			mins = 40 - minute;
		} else if (minute > 40 && minute < 61) {
			mins = 60 - minute;
		}
		c.add(Calendar.MINUTE, mins);
		startTimeText = sdfa.format(c.getTime());
		// substring(6) drops the leading "yyyy年-" (four digits, 年 and a dash) from the displayed
		// text.
		startTimeView.setText(startTimeText.substring(6));
		startTimeValue = sdfb.format(c.getTime());

		// Each selection loads the car types of the chosen site; keys are site ids, and empty ones
		// were filtered out in loadSites.
		siteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				selectedSiteId = ((SiteOption) siteSpinner.getSelectedItem())
						.getKey();
				if (selectedSiteId.length() > 0) {
					String requrl = "https://server.carrental.example/rental/v1/app/getCarTypeBySiteId.app?siteId="
							+ selectedSiteId;
					loadCarTypes(requrl);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		findViewById(R.id.llstart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimePicker();
			}
		});

	}

	// 对话框
	private void showDateTimePicker() {

		// The popup is anchored to the bottom of gen_layout; it is focusable so it takes input,
		// and outside touches do not close it.
		View root = findViewById(R.id.gen_layout);
		View popupWindow_view = View.inflate(this,
				R.layout.activity_popupwindow, null);

		final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		popupWindow.showAtLocation(root, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

		setWindowAlpha(0.5f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		final DatePicker datePicker = (DatePicker) popupWindow_view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) popupWindow_view
				.findViewById(R.id.time_picker);

		// setCalendarViewShown exists only from HONEYCOMB on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}

		// The time picker always starts at now + 10 minutes; the date picker reuses the last
		// confirmed date when one exists, otherwise the date of now + 10 minutes.
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		a.add(Calendar.MINUTE, 10);
		timePicker.setCurrentHour(a.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(a.get(Calendar.MINUTE));

		int defaultHour = a.get(Calendar.HOUR_OF_DAY);
		int defaultMinute = a.get(Calendar.MINUTE);
		if (this.pickedYear > 0) {
			datePicker.init(pickedYear, pickedMonth, pickedDay, null);
			int hour = pickedHour;
			int minute = pickedMinute;
		} else
			datePicker.init(a.get(Calendar.YEAR), a.get(Calendar.MONTH),
					a.get(Calendar.DAY_OF_MONTH), null);

		// popupWindow_view中的控件点击事件
		View popupWindow_ok = popupWindow_view
				.findViewById(R.id.popupWindow_ok);
		View exit = popupWindow_view
				.findViewById(R.id.popupWindow_exit);

		// 点击确认
		popupWindow_ok.setOnClickListener(new View.OnClickListener() {
			// Stores the picks and rebuilds both time strings; the month gets +1 because
			// DatePicker months are zero-based (0 becomes "01"), and ":00" is appended so the
			// value matches the seconds format used in initViews.
			@Override
			public void onClick(View v) {

				StringBuffer sb = new StringBuffer();
				pickedYear = datePicker.getYear();
				pickedMonth = datePicker.getMonth();
				pickedDay = datePicker.getDayOfMonth();
				pickedHour = timePicker.getCurrentHour();
				pickedMinute = timePicker.getCurrentMinute();
				sb.append(
						String.format("%d年-%02d月-%02d日%02d:%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth(), pickedHour, pickedMinute));

				startTimeText = sb.toString();
				startTimeView.setText(startTimeText.substring(6));

				StringBuffer sb2 = new StringBuffer();
				sb2.append(
						String.format("%d-%02d-%02d %02d:%02d", datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth(), pickedHour, pickedMinute));

				startTimeValue = sb2.toString() + ":00";
				popupWindow.dismiss();

			}
		});
		// 取消
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Updates use the "lbs" provider every 5000 ms or 10 m; the incoming "order" extra is read
		// before initViews.
		setContentView(R.layout.activity_car_change);
		locationListener = new LocationCallback();
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationUpdates("lbs",
				5000, 10, locationListener);
		order = (Order) (getIntent().getSerializableExtra("order"));
		initViews();
	}

	/**
	 * Only the AMapLocation overload does work: it stores the coordinates as strings in the
	 * "zizicar" preferences, where onResume reads them back.
	 */
	class LocationCallback implements AMapLocationListener {

		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation amaplocation) {
			latitude = amaplocation.getLatitude();
			longitude = amaplocation.getLongitude();

			SharedPreferences ips = getSharedPreferences("zizicar",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor e = ips.edit();
			e.putString("currentlati", String.valueOf(latitude));
			e.putString("currentlongi", String.valueOf(longitude));
			e.commit();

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
	 * Stops updates, destroys the proxy and clears the field; onDestroy calls it once, after
	 * super.onDestroy.
	 */
	public void releaseLocation() {
		locationManager.removeUpdates(locationListener);
		locationManager.destory();
		locationManager = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coordinates are parsed from stored strings, with defaults used when none are saved;
		// sites are requested only while no reply has filled sites yet.
		SharedPreferences ips = getSharedPreferences("zizicar",
				Context.MODE_PRIVATE);
		cityId = ips.getInt("currentcity", 0);
		latitude = Double.parseDouble(ips
				.getString("currentlati", "36.40"));
		longitude = Double.parseDouble(ips.getString(
				"currentlongi", "117.00"));
		if (cityId == 0) {
			cityId = 223;
		}
		if (sites == null) {
			loadSites("");
		}
	}
}
