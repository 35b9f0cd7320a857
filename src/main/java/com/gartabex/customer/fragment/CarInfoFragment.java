/*
 * Shows one car's details and rental packages and turns a button press into an order. The car id
 * arrives in the arguments through newInstance and is read in onCreate. onActivityCreated then
 * binds the views and calls loadCarInfo, whose callback fills the car fields and calls
 * loadCarTypes to fill the package grid and preselect the first package. Picking a grid item sets
 * packId. The personal or group button checks login and review status, fetches the wallet, sets
 * orderMode from the deposit and calls createOrder, which posts the shared car fields and opens
 * the confirmation screen.
 */
package com.gartabex.customer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.CarTypeAdapter;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.OrderConfActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.CarInfo;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Wallet;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.view.MyGridview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarInfoFragment extends BaseFragment {
	private ImageView carImage;
	private TextView carBrand;
	private TextView mileageText;
	private TextView seatsText;
	private TextView priceText;
	private TextView remarkText;
	private Button perPersonButton;
	private Button groupButton;
	private LinearLayout groupLayout;
	private TextView detailNameText;
	private TextView noticeText;
	/**
	 * These car fields start empty and are filled by the loadCarInfo callback. createOrder sends
	 * them as body parameters, so an order made before that callback lands carries empty values.
	 */
	String site = "";
	String carNum = "";
	String carId = "";
	String billingId = "";
	String packId = "";
	String carTypeId = "";
	String gpsNum = "";
	private Order order;
	private CarTypeAdapter carTypeAdapter;
	private MyGridview typeGridView;
	private List<CarType> carTypes;
	/**
	 * 1 sends createOrder's result to the confirmation screen with tag 1; 2 also adds the deposit
	 * and GPS number and uses tag 2. Each wallet callback sets it just before calling createOrder.
	 */
	private int orderMode = 1;
	/*
	 * 个人 ，企业
	 */
	private int rentType = 1;
	/**
	 * Overtime billing hour and minute of the night package, kept as strings and parsed with
	 * Integer.parseInt in the click handler, so a non-numeric value throws there.
	 */
	private String overHour;
	private String overMinute;
	/**
	 * Refreshed on each night-rental pick, so the time check compares against the click time.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Stores the car id under the key carid, which onCreate reads back into carId.
	 */
	public static CarInfoFragment newInstance(String carId) {
		CarInfoFragment carInfoFragment = new CarInfoFragment();
		Bundle args = new Bundle();
		args.putString("carid", carId);
		carInfoFragment.setArguments(args);
		return carInfoFragment;
	}
	
	/**
	 * Must run after onCreateView has returned a view, since every lookup goes through getView().
	 */
	private void initViews() {
		carImage = (ImageView) getView().findViewById(R.id.car);
		carBrand = (TextView) getView().findViewById(R.id.clpp);
		mileageText = (TextView) getView().findViewById(R.id.xhlc);
		seatsText = (TextView) getView().findViewById(R.id.zws);
		priceText = (TextView) getView().findViewById(R.id.money);
		remarkText = (TextView) getView().findViewById(R.id.remark);
		perPersonButton = (Button) getView().findViewById(R.id.perperson);
		groupButton = (Button) getView().findViewById(R.id.group);
		groupLayout = (LinearLayout) getView().findViewById(R.id.groupParent);
		detailNameText = (TextView) getView().findViewById(
				R.id.carinfo_lease_detail_tv_name);
		noticeText = (TextView) getView().findViewById(
				R.id.carinfo_lease_detail_tv_notice);
		// 租车方式
		carTypes = new ArrayList<CarType>();
		typeGridView = (MyGridview) getView().findViewById(
				R.id.lease_type_Gridview);
		// The grid starts with an empty list. loadCarTypes later swaps in a new list and adapter,
		// and the click listener reads the carTypes and carTypeAdapter fields, so it always sees
		// the current ones.
		carTypeAdapter = new CarTypeAdapter(getActivity(), carTypes);
		typeGridView.setAdapter(carTypeAdapter);
		typeGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("选择" + packId);
				// The night package may only be chosen from half an hour before its overtime
				// billing time until midnight; any other package is selected at once.
				if (carTypes.get(position).PACK_NAME.equals("夜租")) {
					TextView tv_name = (TextView) view
							.findViewById(R.id.tv_lease_type_name);
					// 获取超时计费时间
					overMinute = carTypes.get(position).OVERM_S;
					overHour = carTypes.get(position).OVERH_S;
					int tempM, tempH;
					// Subtracts 30 minutes from the overtime time, borrowing an hour when the
					// minutes are under 30: OVERH_S 18 and OVERM_S 0 give tempH 17 and tempM 30.
					if (Integer.parseInt(overMinute) >= 30) {
						tempM = Integer.parseInt(overMinute) - 30;
						tempH = Integer.parseInt(overHour);
					} else {
						tempM = 60 - (30 - Integer.parseInt(overMinute));
						tempH = Integer.parseInt(overHour) - 1;
					}
					tv_name.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
					calendar = Calendar.getInstance();
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					// With a 17:30 cutoff, 17:45 passes on the second test and 20:10 on the first,
					// while 17:10 and 09:00 fail; any hour below tempH is refused.
					if ((hour <= 23 && hour > tempH)  || (hour == tempH && tempM <= calendar.get(Calendar.MINUTE))){
						packId = carTypes.get(position).PACK_ID;
						detailNameText.setText((carTypes.get(position).PACK_NAME)
								+ " 详情：");
						noticeText
								.setText(carTypes.get(position).COST_REMARK);
						carTypeAdapter.setSelectedPosition(position);
						carTypeAdapter.notifyDataSetChanged();
					} else {
						// On refusal packId and the adapter's selection stay as they were; only
						// this cell turns grey.
						tv_name.setBackgroundResource(R.drawable.biankuang_yuanjiao_huise);
						Toast.makeText(getActivity(), "只能在17:30~24:00预约车辆",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					packId = carTypes.get(position).PACK_ID;
					detailNameText.setText((carTypes.get(position).PACK_NAME)
							+ " 详情：");
					noticeText.setText(""+carTypes.get(position).COST_REMARK);
					carTypeAdapter.setSelectedPosition(position);
					carTypeAdapter.notifyDataSetChanged();
				}

			}
		});
		perPersonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turns a null packId into an empty string so it is never posted as null.
				if (TextUtils.isEmpty(packId)) {
					packId = "";
				}
				rentType = 1;
				// A null empId means no stored account, which leads to the login screen below.
				String userId = AccountData.loadAccount(getActivity()).empId;
				if (userId != null) {
					// The review check applies only when logged in and a status is stored; any
					// status other than USER0103 stops here.
					if (AccountData.isLogin(getActivity())) {
						String empStatus = AccountData
								.loadAccount(getActivity()).empStatus;
						if (empStatus != null) {
							if (!empStatus.equals("USER0103")) {
								Toast.makeText(getActivity(), "您好，尚未通过审核，审核后才能租车",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}

					String walleturl = "https://server.carshare.example/api/v1/app/getWalletByUserId.app?userId=" + userId;
					// The callback runs later and reads packId at that time, so a grid pick made
					// while the request is out changes the ordered package.
					SimpleIon.execute(getActivity(), Ion.with(getActivity())
							.load(walleturl).as(new TypeToken<DataResult<Wallet>>() {
							}), new SimpleIon.ResultCallback() {
						@Override
						public void onResult(Object data) {
							List<Wallet> result = (List<Wallet>) data;
							// An empty wallet list shows a toast; a null first wallet does
							// nothing.
							if (result.size() > 0) {
								Wallet wallet = result.get(0);
								if (wallet != null) {
									if (wallet.DEPOSIT != null) {
										deposit = wallet.DEPOSIT;
										// A deposit of 1000 or more orders straight away. Anything
										// lower asks whether to top up, and cancelling leaves the
										// screen as it is. A non-numeric DEPOSIT throws
										// NumberFormatException.
										if (Double.parseDouble(wallet.DEPOSIT) >= 1000) {
											orderMode = 1;
											createOrder(packId);
										} else {
											orderMode = 2;
											new AlertDialog.Builder(
													getActivity())
													.setTitle("提示")
													.setMessage("保证金不足,是否充值保证金?")
													.setPositiveButton(
															"确定",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// 进入保证金充值界面
																	order = new Order();
																	order.bzj = deposit;
																	Intent intent = new Intent(
																			getActivity(),
																			OrderMoneyPayActivity.class);
																	intent.putExtra(
																			"order",
																			order);
																	startActivity(intent);
																	getActivity()
																			.finish();

																}
															})
													.setNegativeButton(
															"取消",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																}
															}).show();
										}
									} else if (wallet.DEPOSIT != null) {
										if (wallet.DEPOSIT != null) {
											deposit = wallet.DEPOSIT;
											if (Double.parseDouble(wallet.DEPOSIT) >= 1000) {
												orderMode = 1;
												createOrder(packId);
											} else {
												orderMode = 2;
												createOrder(packId);
											}
										}

									} else {
										Toast.makeText(getActivity(), "保证金无效",
												Toast.LENGTH_LONG).show();
									}
								}
							} else {
								Toast.makeText(getActivity(), "没有获得钱包信息",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					// Tells LoginActivity it was opened from this screen.
					intent.putExtra("comefrom", 1);
					startActivity(intent);
				}

			}

		});

		// Group rental has no login redirect; without login nothing happens after the status
		// check.
		groupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(packId)) {
					packId = "";
				}
				rentType = 2;
				String userId = AccountData.loadAccount(getActivity()).empId;
				String orgId = AccountData.loadAccount(getActivity()).orgId;
				if (AccountData.isLogin(getActivity())) {
					String empStatus = AccountData.loadAccount(getActivity()).empStatus;
					if (empStatus != null) {
						if (!empStatus.equals("USER0103")) {
							Toast.makeText(getActivity(), "您好，尚未通过审核，审核后才能租车",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				if (AccountData.isLogin(getActivity())) {
					// The group wallet is fetched with the user's orgId as well, and the
					// organisation's deposit status decides the outcome, not the personal amount.
					String walleturl = "https://server.carshare.example/api/v1/app/getWalletByUserId.app?userId=" + userId
							+ "&orgId=" + orgId;
					SimpleIon.execute(getActivity(), Ion.with(getActivity())
							.load(walleturl).as(new TypeToken<DataResult<Wallet>>() {
							}), new SimpleIon.ResultCallback() {
						@Override
						public void onResult(Object data) {
							List<Wallet> result = (List<Wallet>) data;
							if (result.size() > 0) {
								Wallet wallet = result.get(0);
								if (wallet != null) {
									if (wallet.DEPOSIT != null) {
										// Only the status text unenough, after trimming, blocks
										// the order; any other value orders with mode 1. A null
										// ORG_DEPOSIT_STATUS throws here.
										if (wallet.ORG_DEPOSIT_STATUS.toString()
												.trim().equals("unenough")) {
											orderMode = 2;
											Toast.makeText(getActivity(),
													"主账户保证金不充足，请先充值",
													Toast.LENGTH_LONG).show();
										} else {
											orderMode = 1;
											createOrder(packId);
										}
									}
								}
							} else {
								Toast.makeText(getActivity(), "没有获得钱包信息",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});

	}

	/**
	 * Replaces the package list and adapter with the server result and selects the first entry,
	 * setting packId, so a car with packages always has one preselected.
	 */
	private void loadCarTypes(String carTypeId) {
		String typeUrl = "https://server.carshare.example/api/v2/app/getPackInfoByCarTypeId.app?carTypeId=" + carTypeId;
		SimpleIon.execute(getActivity(), Ion.with(this).load(typeUrl)
				.as(new TypeToken<DataResult<CarType>>() {
				}), new SimpleIon.ResultCallback() {

			@Override
			public void onResult(Object data) {
				List<CarType> result = (List<CarType>) data;
				carTypes = result;
				Gson gs = new Gson();
				System.out.println(gs.toJson(carTypes));
				Log.e("carinfo===", "" + gs.toJson(carTypes));
				carTypeAdapter = new CarTypeAdapter(getActivity(), carTypes);
				typeGridView.setAdapter(carTypeAdapter);
				// With no packages, packId keeps its previous value, which is empty by default.
				if (carTypes.size() > 0) {
					detailNameText.setText((carTypes.get(0).PACK_NAME) + " 详情：");
					noticeText.setText("" + carTypes.get(0).COST_REMARK);
					carTypeAdapter.setSelectedPosition(0);
					carTypeAdapter.notifyDataSetChanged();
					packId = carTypes.get(0).PACK_ID;
				}

			}

		});

	}

	/**
	 * The packId parameter shadows the field; callers pass the field's current value.
	 */
	private void createOrder(String packId) {
		String userid = AccountData.loadAccount(getActivity()).empId;
		String orgId = AccountData.loadAccount(getActivity()).orgId;
		String orderType = "";
		Log.e("carinfo", "addorder==packid==" +packId);
		// Personal rental is USER0802 when the account has an organisation and USER0801 otherwise;
		// group rental is always USER0802.
		if (rentType == 1) {
			if (orgId != null && orgId.length() > 0) {
				orderType = "USER0802";
			} else {
				orderType = "USER0801";
			}
		}

		if (rentType == 2) {
			orderType = "USER0802";
		}
		// When not logged in no request is sent and the click has no visible effect.
		if (AccountData.isLogin(getActivity())) {
			SimpleIon.execute(getActivity(),
					Ion.with(getActivity())
							.load("POST",
									"https://server.carshare.example/api/v1/app/generateOrderInfo.app")
							.setBodyParameter("userId", userid)
							.setBodyParameter("orderType", orderType)
							.setBodyParameter("orderMethod", "USER1402")
							.setBodyParameter("carTypeId", carTypeId)
							.setBodyParameter("carId", carId)
							.setBodyParameter("carNum", carNum)
							.setBodyParameter("packId", packId)
							.setBodyParameter("gcarSite", site)
							.setBodyParameter("ucarPreTime", "")
							.as(new TypeToken<DataResult<Order>>() {
							}), new SimpleIon.ResultCallback() {
						@Override
						public void onResult(Object data) {
							List<Order> result = (List<Order>) data;
							if (result.size() > 0) {
								order = result.get(0);
								// The car number from loadCarInfo overwrites whatever the server
								// order holds.
								order.CAR_NUM = carNum;
								if (orderMode == 1) {
									Intent intent = new Intent(getActivity(),
											OrderConfActivity.class);
									intent.putExtra("tag", 1);
									intent.putExtra("order", order);
									startActivity(intent);
									// Finishing the host activity removes this screen from the
									// back stack once the order exists.
									getActivity().finish();
								} else {
									order.bzj = deposit;
									Intent intent = new Intent(getActivity(),
											OrderConfActivity.class);
									intent.putExtra("tag", 2);
									intent.putExtra("order", order);
									intent.putExtra("gpsnum", gpsNum);
									startActivity(intent);
									getActivity().finish();

								}
							} else {
								Toast.makeText(getActivity(), "生成订单失败",
										Toast.LENGTH_SHORT).show();
							}

						}

					});
		}

	}

	/**
	 * Last DEPOSIT read by the personal wallet callback, used by the top-up dialog and by
	 * createOrder in mode 2. The group path never sets it.
	 */
	String deposit;

	/**
	 * Fills the car fields before calling loadCarTypes, which needs carTypeId from this same
	 * response.
	 */
	public void loadCarInfo(String carId) {
		// 加载车辆信息
		String carinfourl = "https://server.carshare.example/api/v1/app/getCarInfoByCarId.app?carId=" + carId;
		SimpleIon.execute(getActivity(), Ion.with(this).load(carinfourl)
				.as(new TypeToken<DataResult<CarInfo>>() {
				}), new SimpleIon.ResultCallback() {

			@Override
			public void onResult(Object data) {
				List<CarInfo> result = (List<CarInfo>) data;
				if (result.size() > 0) {
					CarInfo carInfo = result.get(0);
					if (carInfo != null) {
						// 地址信息
						site = carInfo.CAR_WEBSITE;
						carNum = carInfo.CAR_NUM;
						// Qualified because the parameter carId shadows the field.
						CarInfoFragment.this.carId = carInfo.CAR_ID;
						billingId = carInfo.BILLING_ID;
						carTypeId = carInfo.CAR_TYPE_ID;
						gpsNum = carInfo.GPS_NUM;
						if (carInfo.CAR_BRAND_CN != null
								&& carInfo.CAR_BRAND_CN.length() > 0) {
							carBrand.setText(carInfo.CAR_BRAND_CN
									+ carInfo.CAR_TYPE_CN);
						}

						if (carInfo.REMARK != null
								&& carInfo.REMARK.length() > 0) {
							// Turns a literal backslash-n sequence from the server into a real
							// line break.
							String remarkString = carInfo.REMARK.replace("\\n",
									"\n");
							remarkText.setText(remarkString);
						}

						String priceString = carInfo.UNIT_PRICE;
						if (null != priceString) {
							// Strips trailing zeros and then a trailing dot when a dot is present:
							// 12.500 becomes 12.5 and 12.00 becomes 12.
							if (priceString.indexOf(".") > 0) {
								priceString = priceString
										.replaceAll("0+?$", "")// 去掉多余的0
										.replaceAll("[.]$", ""); // 如最后一位是.则去掉
							}
							if (priceString.indexOf(".") < 1) {
								priceString = "" + priceString;
							}
							priceText.setText(priceString + "元/小时");
						}

						if (carInfo.SURPLUS_DISTANCE != null) {
							mileageText
									.setText(carInfo.SURPLUS_DISTANCE + "公里");
						}

						if (carInfo.SHIFT_TYPE != null) {
						}

						if (carInfo.ATTA_PATH != null
								&& carInfo.ATTA_PATH.length() > 0) {
							String img = carInfo.ATTA_PATH;
							ImageLoader.getInstance().displayImage(img,
									carImage, ImageOptions2.getOptions(R.drawable.car));
						}
						String orgId = AccountData.loadAccount(getActivity()).orgId;
						// Only accounts with an organisation see the group option; others get the
						// personal button relabelled as order confirmation.
						if (orgId != null && orgId.length() > 0) {
							groupLayout.setVisibility(View.VISIBLE);
						} else {
							perPersonButton.setText("确认订单");
						}
					}
					// 加载租车方式：
					loadCarTypes(carTypeId);
				} else {
					Toast.makeText(getActivity(), "没有查询到车辆信息",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// carId is null only when the carid argument was missing; then no views are bound and
		// nothing loads.
		if (carId != null) {
			initViews();
			loadCarInfo(carId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			carId = getArguments().getString("carid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_car_info, container, false);
	}

}
