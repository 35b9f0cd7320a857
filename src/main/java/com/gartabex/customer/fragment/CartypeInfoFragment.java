/*
 * Shows one car type's details and its rental packages at a site, and takes the user from choosing
 * a package and a start time through a wallet check to a booking request. The host passes site,
 * car and coordinates as arguments, and onCreate starts location updates whose latest fix the
 * route button uses. After the activity exists, two requests start: the car type response fills
 * the price panel and wires the order buttons, and the package response fills the package grid,
 * labels and site fields. Submit or a payer button opens a time popup; an accepted time goes to
 * confirmTime, a confirm dialog, a wallet query and finally generateOrder, which opens the order
 * confirmation screen. Fields carry the state along this path: carType, packId, selectedPosition,
 * selectTime, orderType, payerType and userId.
 */
package com.gartabex.customer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.MapRouteActivity;
import com.gartabex.customer.activity.OrderConfActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.QianBao;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.SimpleIon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CartypeInfoFragment extends BaseFragment {
    /**
     * Car type id from the arguments; it is used in both request URLs started by
     * onActivityCreated.
     */
    String cartypeId;
    private String siteId;
    private String latitude;
    private String longitude;
    private String carTypeName;
    private String siteAddress;
    private String carNumber;
    private String remainingDistance;
    private String flag;
    private String carId;
    private RelativeLayout locationLayout;
    private TextView carTypeNameView;
    private TextView addressView;

    private TextView carNumberView;
    private TextView restView;
    private List<CarType> carTypes;
    /**
     * Chosen time in displayFormat; confirmTime replaces it with the current time when the pick
     * turns out to be in the past.
     */
    private String displayTime = "";
    /**
     * Chosen time as sent in ucarPreTime and quoted in the confirm dialog. initViews seeds it with
     * apiFormat of the load time, and confirmTime overwrites it with the picked time, or with now
     * if the pick is earlier.
     */
    private String selectTime = "";
    /**
     * Package start hour and minute as strings from OVERH_S and OVERM_S. loadCarType seeds them
     * from the car type, and a tap on the night package replaces them with that package's values.
     */
    private String overHour;
    private String overMinute;

    private int timeMode = 0; // 0:即日 1：预约
    /**
     * Shared Calendar. initViews formats it as created, while showTimePicker and the grid tap
     * reset it to the current time before reading hour and minute.
     */
    private Calendar calendar = Calendar.getInstance();
    private GridView carTypeGridView;
    private String packId;
    private TextView costRemarkView;

    /**
     * Both formats are created in initViews, so they stay null until the car type response
     * arrives; confirmTime relies on that having happened.
     */
    SimpleDateFormat displayFormat;
    SimpleDateFormat apiFormat;
    /**
     * Index into carTypes of the package whose price and remark the popup shows; it changes only
     * when a grid tap is accepted.
     */
    private int selectedPosition = 0;
    /**
     * Car type passed to the order screen. loadCarType and loadPackInfo both assign it, so the
     * response that arrives last decides which object confirmTime fills and generateOrder passes
     * on.
     */
    CarType carType;
    private LocationManagerProxy locationManager;
    private LocationUpdateListener locationListener;
    /**
     * Latest fix from LocationUpdateListener; it stays zero until the first update, which the
     * route button treats as no fix yet.
     */
    private double currentLatitude;
    private double currentLongitude;
    private TextView moneyDayView;
    /**
     * initViews switches this to USER0802 when the account has an orgId, and the confirm dialog
     * sets the final value from payerType before the order request.
     */
    String orderType = "USER0801";//个人用车
    /**
     * Either person or org; it decides whether orgId goes with the wallet query and which deposit
     * rule applies to the reply.
     */
    String payerType = "person";
    String orgId;
    String userId;
    private TextView packageView;
    private android.support.v7.app.AlertDialog dialog;

    private TextView timeView;
    private TextView brandView;
    public ImageView carImage;
    public TextView priceView;
    public TextView pricePerKmView;
    public TextView maxMileageView;
    public TextView seatsView;
    public TextView carCountView;
    public TextView remarkView;
    public TextView locationView;


    /**
     * Packs the ten values into the argument Bundle under the keys onCreate reads back; car_id
     * becomes carId, which the order request sends.
     */
    public static Fragment newInstance(String cartypeId, String wdId, String wdAdr, String lat,
                             String lon,String name,String carNum,String restNum,String flag,String car_id) {
        CartypeInfoFragment fragment = new CartypeInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cartypeid", cartypeId);
        arguments.putString("wdid", wdId);
        arguments.putString("wdadr", wdAdr);
        arguments.putString("lat", lat);
        arguments.putString("lon", lon);
        arguments.putString("name", name);
        arguments.putString("CAR_NUM", carNum);
        arguments.putString("SURPLUS_DISTANCE", restNum);
        arguments.putString("flg", flag);
        arguments.putString("car_Id", car_id);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Arguments are restored, and location updates started, only when arguments exist; onDestroy
     * removes the updates through stopLocation, so the listener lasts as long as the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cartypeId = getArguments().getString("cartypeid");
            siteId = getArguments().getString("wdid");
            siteAddress = getArguments().getString("wdadr");
            latitude = getArguments().getString("lat");
            longitude = getArguments().getString("lon");
            carTypeName=getArguments().getString("name");
            carNumber=getArguments().getString("CAR_NUM");
            remainingDistance=getArguments().getString("SURPLUS_DISTANCE");
            flag=getArguments().getString("flg");
            carId=getArguments().getString("car_Id");

            locationListener = new LocationUpdateListener();
            locationManager = LocationManagerProxy.getInstance(getActivity());
            // 网络定位，每5秒或移动10米更新一次
            locationManager.requestLocationUpdates("lbs", 5000L, 10.0F, locationListener);
        }
    }

    /**
     * Only the AMapLocation callback acts: it copies the fix into the two fields the route button
     * reads, while the other provider callbacks are empty.
     */
    class LocationUpdateListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            currentLatitude = amapLocation.getLatitude();
            currentLongitude = amapLocation.getLongitude();
        }

        @Override
        public void onLocationChanged(Location arg0) {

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates the layout. Views are looked up later in initViews and bindViews through
        // getView(), once each response has arrived.
        View rootView = inflater.inflate(R.layout.fragment_car_type_info,
                container, false);
        return rootView;
    }

    /**
     * Fetches the car type for this site and shows a progress indicator while waiting. On a
     * non-null first item it binds views and wires the order buttons through initViews. On a null
     * item it closes the host activity, and on an empty list it only shows a message.
     */
    public void loadCarType(String carTypeId) {
        String url = "https://server.carshare.example/carshare/v1/app/getCarTypeByCarTypeId.app?carTypeId="
                + carTypeId+"&siteId="+siteId;
        SimpleIon.executeWithProgress(getActivity(), Ion.with(this)
                .load(String.format(url))
                .as(new TypeToken<DataResult<CarType>>() {
                }), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object response) {
                // The callback receives the DataResult payload as a raw List; only its first
                // element is used.
                List result = (List) response;
                if (result.size() > 0) {
                    carType = (CarType) result.get(0);
                if (carType!=null) {
                    initViews();
                        overHour = carType.OVERH_S;
                        overMinute = carType.OVERM_S;
                        // The brand line is set only when CAR_TYPE_NUM is non-empty, and the text
                        // joins the brand and model display names with no separator.
                        if (carType.CAR_TYPE_NUM != null && carType.CAR_TYPE_NUM.length() > 0) {
                            brandView.setText(carType.CAR_TYPE_BRAND_CN+carType.CAR_TYPE_NUM_CN);

                        }

                        String price = carType.UNIT_PRICE;//单价
                        if (price != null) {
                            // Trailing zeros are stripped only when a dot sits past index 0, so a
                            // whole number such as 10 keeps its zero. For 12.500 the first pattern
                            // removes the 00, giving 12.5. For 12.00 it gives 12., and the second
                            // pattern drops the dot, leaving 12.
                            if (price.indexOf(".") > 0) {
                                price = price.replaceAll("0+?$", "");//去掉多余的0
                                price = price.replaceAll("[.]$", "");//如最后一位是.则去掉
                            }
                            if (price.indexOf(".") < 1) {
                                price = price + "";
                            }
                            priceView.setText(price  + "元/小时");
                        }
                        String km = carType.PER_KM;
                        if (km != null) {
                            // Same trimming as the hourly price: 1.50 becomes 1.5 and 2.0 becomes
                            // 2.
                            if (km.indexOf(".") > 0) {
                                km = km.replaceAll("0+?$", "");//去掉多余的0
                                km = km.replaceAll("[.]$", "");//如最后一位是.则去掉
                            }
                            if (km.indexOf(".") < 1) {
                                km = km + "";
                            }
                            pricePerKmView.setText(km  + "元/公里");
                        }

                        if (carType.MAX_MILEAGE != null) {
                            maxMileageView.setText("最大续航:" + carType.MAX_MILEAGE + "公里");
                        }

                        seatsView.setText("乘坐:" + carType.MAX_PEOPLE_NUM + "人");

                        // The image loads only when ATTA_PATH is non-empty; otherwise the
                        // ImageView keeps what the layout gives it.
                        if (carType.ATTA_PATH != null && carType.ATTA_PATH.length() > 0) {
                            String carUrl = carType.ATTA_PATH;
                            ImageLoader.getInstance().displayImage(carUrl, carImage, ImageOptions2.getOptions(R.drawable.car_bag));

                        }
                }else {
                        // A null first item closes the host activity after the toast, unlike the
                        // empty list below, which leaves the screen open.
                        Toast.makeText(getActivity(), "未获得该数据。", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }


                }  else {
                    Toast.makeText(getActivity(), "没有获得车型信息", Toast.LENGTH_SHORT).show();
                }

            }
        },false);
    }

    /**
     * Runs from the car type response. It binds the detail views, seeds displayTime and selectTime
     * from the field calendar, decides the payer options from the stored orgId and attaches the
     * submit listener. It must run after onCreateView, since every lookup goes through getView().
     */
    private void initViews() {
        carImage = (ImageView) getView().findViewById(R.id.car);
        brandView = (TextView) getView().findViewById(R.id.clpp);
        priceView     = (TextView) getView().findViewById(R.id.money);//每小时单价
        pricePerKmView     = (TextView) getView().findViewById(R.id.moneylc);//每公里单价
        maxMileageView     = (TextView) getView().findViewById(R.id.xhlc);//最大续航
        seatsView     = (TextView) getView().findViewById(R.id.zws);//座位
        remarkView  = (TextView) getView().findViewById(R.id.remark);
        locationView     = (TextView) getView().findViewById(R.id.dz);
        carCountView     = (TextView) getView().findViewById(R.id.clsl);//车辆数量

        displayFormat = new SimpleDateFormat("yyyy年-MM月-dd日HH:mm");
        apiFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        displayTime = displayFormat.format(calendar.getTime());
        selectTime = apiFormat.format(calendar.getTime());
        // An account with a non-empty orgId gets the company or personal choice panel. Without
        // one, the panel stays as the layout defines it and only the submit button opens the
        // picker.
        orgId = AccountData.loadAccount(getActivity()).orgId;
      /*有组织机构时可选择企业或个人结算*/
        if (orgId != null && orgId.length() > 0) {
          orderType = "USER0802";
        }
      if (orderType.equals("USER0802")){
          getView().findViewById(R.id.ll_zhengqi).setVisibility(View.VISIBLE);
          // The company button keeps orderType at USER0802 and marks the company as payer. Neither
          // payer button checks login or status here; the confirm dialog checks them later.
          getView().findViewById(R.id.tv_zhengqi_click).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                payerType = "org";//结算方式设置
                showTimePicker();//选择时间弹出框
              }
          });

          getView().findViewById(R.id.tv_zhengqi_geclick).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                payerType = "person";//结算方式设置
                orderType = "USER0801";//个人用车
                showTimePicker();//选择时间弹出框
              }
          });
      }

        //提交订单
        getView().findViewById(R.id.sumBitorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing empId counts as not logged in: the host closes and the login screen
                // opens. Otherwise only empStatus USER0103 reaches the time picker, and any other
                // status, null included, gets the verification prompt.
                userId = AccountData.loadAccount(getActivity()).empId;
                if (userId == null){
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                String empStatus = AccountData.loadAccount(getActivity()).empStatus;
                  if ("USER0103".equals(empStatus)){
                        showTimePicker();
                  }else {
                      dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("请先进行实名认证").show();
                  }
                }

            }
        });

    }



    /**
     * Popup labels are rebound on every showTimePicker call, since each call inflates a fresh
     * popup view.
     */
    private TextView popupNameView;
    private TextView popupMoneyView;
    private TextView popupRemarkView;

    /**
     * Does nothing until carTypes is loaded and packageView bound by loadPackInfo, since the
     * popup reads the selected package's LUNCH_PACK and REMARK.
     */
    private void showTimePicker() {
        if (packageView == null || carTypes == null || carTypes.isEmpty()) {
            return;
        }
        View timerPickerContainer = getView().findViewById(R.id.gen_layout);
        final View popupView = View.inflate(getActivity(), R.layout.activity_carinfo_popupwindow, null);
        // userId is read again here because the wallet query and generateOrder send this field,
        // and a payer button can reach this path without the submit listener having set it.
        userId = AccountData.loadAccount(getActivity()).empId;

        // The popup fills the screen, takes focus and accepts outside touches; it is shown at the
        // center of the window's decor view.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x7776746F));
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The top strip of the popup acts as a close area.
        LinearLayout mActivityCarinfoPopLvTop = (LinearLayout) popupView.findViewById(R.id.activity_carinfo_pop_lv_top);
        mActivityCarinfoPopLvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        final TimePicker picker = (TimePicker) popupView.findViewById(R.id.time_picker);
        popupNameView = (TextView)popupView.findViewById(R.id.tv_popup_name);
        popupMoneyView = (TextView)popupView.findViewById(R.id.tv_popup_money);
        popupRemarkView = (TextView)popupView.findViewById(R.id.tv_popup_neverUse1);

        // The popup shows the selected package's label, its LUNCH_PACK price and its REMARK, all
        // indexed by selectedPosition.
        popupNameView.setText(packageView.getText());
        popupMoneyView.setText(carTypes.get(selectedPosition).LUNCH_PACK);
        Log.e("carshare", "LUNCH_PACK=="+ carTypes.get(selectedPosition).LUNCH_PACK);
        Log.e("carshare", "selectionPosition=="+ selectedPosition + "remark==" + carTypes.get(selectedPosition).REMARK);

        popupRemarkView.setText(carTypes.get(selectedPosition).REMARK);

        // The picker starts at the current time. That time is also the minimum accepted unless
        // hasPresetTime is positive, in which case presetHour and presetMinute are the minimum.
        calendar.setTimeInMillis(System.currentTimeMillis());
        picker.setIs24HourView(true);
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        int minHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minMinute = calendar.get(Calendar.MINUTE);
        if (hasPresetTime > 0) {
            minHour = presetHour;
            minMinute = presetMinute;
        }
        final int finalMinHour = minHour;
        final int finalMinMinute = minMinute;
        // Accepts only a time from the minimum up to 30 minutes after it, inclusive. For a minimum
        // of 14:50, picks from 14:50 to 15:20 pass, 15:20 through the next-hour branch since 20 is
        // at most 50 minus 30. A pick of 15:21 gets the half-hour message and 14:40 is refused as
        // earlier than now.
        popupView.findViewById(R.id.tv_popup_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minute = picker.getCurrentMinute();
                int hour = picker.getCurrentHour();
                // A pick just after midnight moves into the next day's hours when it lies within
                // 30 minutes of the minimum. For a minimum of 23:50 and a pick of 0:10, (0 + 24 -
                // 23) * 60 + 10 - 50 = 20, so hour becomes 24 and the next-hour branch accepts it,
                // because 10 is at most 50 minus 30.
                if (hour < finalMinHour && (hour + 24 - finalMinHour) * 60 + minute - finalMinMinute <= 30) {
                    hour += 24;
                }

                //只允许预约当前时间之后半小时内的时间
                if(hour < finalMinHour){
                    Toast.makeText(getActivity(), "您所选时间可能小于当前系统时间", Toast.LENGTH_LONG).show();
                }
                else if(hour == finalMinHour && minute < finalMinMinute){
                    Toast.makeText(getActivity(), "您所选时间可能小于当前系统时间", Toast.LENGTH_LONG).show();
                }
                else if(minute <= finalMinMinute + 30 && hour == finalMinHour){
                    // confirmTime reads the picker and also dismisses the popup before returning
                    // here.
                    confirmTime(picker,popupWindow);
                    popupWindow.dismiss();
                }
                else if(minute <= finalMinMinute - 30 && hour == finalMinHour+1){
                    confirmTime(picker, popupWindow);
                    popupWindow.dismiss();
                }
                else{
                    Toast.makeText(getActivity(), "请预约半小时之内的时间", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The exit button closes the popup without choosing a time.
        popupView.findViewById(R.id.popupWindow_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Preset minimum time for the picker; showTimePicker reads presetHour and presetMinute only
     * while hasPresetTime is positive.
     */
    private int hasPresetTime = 0;
    private int spare = 0;
    private int spare2 = 0;
    private int presetHour = 0;
    private int presetMinute = 0;

    /**
     * Builds selectTime as year-month-day HH:mm:00 from today's date (tomorrow's for a pick just
     * after midnight made before it) and the picked hour and
     * minute. Month and day are not padded (3, not 03), while hour and minute always get two
     * digits. For example, 9:05 on month 3, day 2 gives "<year>-3-2 09:05:00". It then asks for
     * confirmation before the wallet check and the order.
     */
    private void confirmTime(final TimePicker picker, final PopupWindow popupWindow) {
        StringBuffer time = new StringBuffer();

        Calendar calendar = Calendar.getInstance();
        // This local calendar shadows the field. Only the case of hour 23 with a picked hour 0
        // moves the date forward, which matches the midnight wrap the popup accepts.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && picker.getCurrentHour() == 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        int yearTime = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added for the text.
        int monthTime = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);//第几天

        int minuteTime = picker.getCurrentMinute();
        int currentHour = picker.getCurrentHour();

        // The four branches choose which of hour and minute get a leading zero. 9:05 uses
        // formatTimeBothPadded, 14:05 uses formatTimeMinutePadded, 9:30 uses formatTimeHourPadded,
        // and 14:30 is appended here with neither padded.
        if (minuteTime < 10 && currentHour < 10) {

            time = formatTimeBothPadded(
                    yearTime, monthTime, currentDay, minuteTime, currentHour,
                    time);
        } else if (minuteTime < 10 && currentHour >= 10) {
            time = formatTimeMinutePadded(
                    yearTime, monthTime, currentDay, minuteTime,
                    currentHour, time);
        } else if (minuteTime >= 10 && currentHour < 10) {
            time = formatTimeHourPadded(yearTime, monthTime, currentDay,
                    minuteTime, currentHour, time);
        } else {
            time.append(yearTime).append("-").append(monthTime).append("-")
                    .append(currentDay).append(" ").append("" + currentHour)
                    .append(":")
                    .append("" + minuteTime);

        }
        // Seconds are fixed at :00. Setting timeMode to 1 sends control to the past-time check in
        // the else branch below.
        selectTime = time.toString()+":00";
        timeMode = 1;
        if (carType.CAR_NUMS != null && carType.CAR_NUMS.length() > 0) {
            Integer.parseInt(carType.CAR_NUMS);
        }

        if (timeMode == 0) {
            Calendar cal = Calendar.getInstance();
            displayTime = displayFormat.format(cal.getTime());
            timeView.setText(displayTime.substring(6));
            selectTime = apiFormat.format(cal.getTime());

        } else {
            // Compares the pick with now to the minute. df parses only year through minute, so the
            // trailing seconds of both strings are ignored, and its numeric fields accept the
            // unpadded month and day. If now is later, both the display and API times are replaced
            // by now.
            Calendar choiceTime = Calendar.getInstance();
            String selectTime2 = apiFormat.format(choiceTime.getTime());
            Date dt1 = new Date();
            Date dt2 = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                dt2 = df.parse(selectTime);
                dt1 = df.parse(selectTime2);
                // 所选时间早于当前时间时改用当前时间
                if (dt1.getTime() > dt2.getTime()) {
                    Calendar cal = Calendar.getInstance();
                    displayTime = displayFormat.format(cal.getTime());
                    selectTime = apiFormat.format(cal.getTime());
                }

            } catch (ParseException e) {
                // A parse failure only prints the trace, leaving selectTime as built above.
                e.printStackTrace();
            }

        }

        // The dialog quotes selectTime, which may already have been replaced by the current time.
        // On confirm it checks login and status again, stamps carType with the time and site,
        // fixes orderType and queries the wallet; cancel does nothing.
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("你预约的时间是" +selectTime+ "是否确认下单？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here a null empStatus passes, while the submit button requires USER0103 exactly.
                if (AccountData.isLogin(getActivity())) {

                   String empStatus = AccountData.loadAccount(getActivity()).empStatus;

                if (empStatus != null && !empStatus.equals("USER0103")) {
                    Toast.makeText(getActivity(), "你好，尚未通过审核，审核后才能租车", Toast.LENGTH_SHORT).show();
                    return;
                }
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                    startActivity(intent);
                    return;
                }
                // carType carries the time and site id to the order screen through the intent
                // built in generateOrder.
                carType.selecttime = selectTime;
                carType.wdid = siteId;
                // The company button only sets payerType, and the personal button resets orderType
                // to USER0801. These lines set USER0802 when the company pays and an orgId
                // exists, and USER0801 otherwise.
                if (orgId != null && orgId.length() > 0 && "org".equals(payerType)) {
                    orderType = "USER0802";//商务用车
                } else {
                    orderType = "USER0801";//个人用车
                }
                //查询钱包
                if (AccountData.isLogin(getActivity())){
                // Wallet lookup by userId, with orgId added only when the company pays. The reply
                // decides between recharge, a refusal and the order.
                RequestParams requestParams = new RequestParams("https://server.carshare.example/carshare/v1/app/getWalletByUserId.app");
                requestParams.addBodyParameter("userId", userId);
                if (payerType.equals("org")){
                    requestParams.addBodyParameter("orgId", orgId);
                }
                 // An error shows a message and cancellation is left empty; neither creates an
                 // order.
                 x.http().post(requestParams, new Callback.CommonCallback<String>() {
                     @Override
                     public void onCancelled(Callback.CancelledException cex) {

                     }

                     @Override
                     public void onError(Throwable ex, boolean isOnCallback) {
                         Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                     }

                     @Override
                     public void onFinished() {

                     }

                     @Override
                     public void onSuccess(String result) {
                         System.out.println("网络返回数据：" + result);
                         Gson gson = new Gson();
                         QianBao qianBao = gson.fromJson(result, QianBao.class);
                         // The reply is parsed with Gson into QianBao. A message equal to the
                         // organization-missing literal ends here with the same text as a toast.
                         if ("组织机构不存在".equals(qianBao.getMessage())){
                             Toast.makeText(getActivity(), "组织机构不存在", Toast.LENGTH_SHORT).show();
                         }else {

                             // Only the first wallet record is read. The target deposit arrives as
                             // a string and is parsed with Double.valueOf for the comparison
                             // below.
                             double deposit = qianBao.getResult().get(0).getDEPOSIT();//有效保证金
                             // 目标保证金
                         String target_emp_DEPOSIT= qianBao.getResult().get(0).getTARGET_EMP_DEPOSIT();
                             //组织机构保证金状态
                            String org_deposit_status = qianBao.getResult().get(0).getORG_DEPOSIT_STATUS();
                             String qianbaoId = qianBao.getResult().get(0).getACCOUNT_ID();
                             // A person whose deposit is below the target is sent to the recharge
                             // screen and no order is made, while an equal or higher deposit
                             // places the order. A company order is refused only when the org
                             // deposit status, trimmed, equals unenough.
                             if ("person".equals(payerType)) {
                                 if (deposit < Double.valueOf(target_emp_DEPOSIT)) {//跳转充值页面
                                     Intent intent = new Intent(getActivity(),OrderMoneyPayActivity.class);
                                     startActivity(intent);
                                 } else {
                                     System.out.println("order：" + result);
                                     generateOrder();//下单接口调用
                                 }
                             }else if ("org".equals(payerType)){
                                 if (org_deposit_status.trim().equals("unenough")){
                                     Toast.makeText(getActivity(),"主账户保证金不充足，请先充值",Toast.LENGTH_LONG).show();
                                 }else {
                                     generateOrder();//下单接口调用
                                 }
                             }
                         }
                     }
                 });}else{
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                }
           }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
          }).show();
        // The popup closes as soon as the dialog is shown, before the user answers it.
        popupWindow.dismiss();

    }

    /*下单请求*/
    private void generateOrder() {
        // Posts the booking with the shared fields userId, orderType, carId, packId and
        // selectTime, so it must run after confirmTime has set them. On a non-empty reply the
        // first Order goes, with carType and tag 1, to the order confirmation screen, and the host
        // activity then closes. An empty reply only shows a failure message.
        System.out.println("套餐Id"+packId);

        SimpleIon.execute(getActivity(), Ion.with(getActivity())
                .load("POST", "https://server.carshare.example/carshare/v2/app/generateBookOrderInfo.app")
                .setBodyParameter("userId", userId)
                .setBodyParameter("orderType", orderType)
                .setBodyParameter("carId", carId)
                .setBodyParameter("packId", packId)//套餐id
                .setBodyParameter("ucarPreTime", selectTime)
                .as(new TypeToken<DataResult<Order>>() {
                }), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object response) {
                List result = (List) response;
                if (result.size() > 0) {
                    Order order = (Order) result.get(0);
                    Intent intent = new Intent(getActivity(),
                            OrderConfActivity.class);
                    // These three fields are overwritten with the values this screen holds,
                    // whatever the server returned for them.
                    order.GCAR_SITE_NAME = siteAddress;
                    order.UCAR_PRE_TIME = selectTime;
                    order.CAR_NUM = carNumber;

                    Gson gson = new Gson();
                    String s = gson.toJson(order);
                    Log.e("carshare", "order==" + s);
                    String s2 = gson.toJson(carType);
                    Log.e("carshare", "cartype==" + s2);
                    intent.putExtra("order", order);
                    intent.putExtra("cartype", carType);
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "生成订单失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Starts both requests once the host activity exists. Their replies come back in no fixed
     * order, and each binds only its own views, so neither callback can assume the other's views
     * are bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCarType(cartypeId);
        loadPackInfo(cartypeId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    /**
     * Removes the listener, releases the proxy and clears the reference; it expects
     * locationManager to have been created in onCreate.
     */
    public void stopLocation(){

        locationManager.removeUpdates(locationListener);
        locationManager.destory();
        locationManager = null;
    }

    /*车型套餐*/
private void loadPackInfo(String cartypeId) {
    // Fetches the car type's packages, each returned as a CarType with PACK_ID, PACK_NAME, prices
    // and times. On a non-empty list it binds the package views, preselects the first package and
    // fills the site and car labels. It also wires the route and grid listeners; an empty list
    // leaves all of these unbound.
    String url = "https://server.carshare.example/carshare/v2/app/getPackInfoByCarTypeId.app?carTypeId=" + cartypeId;
    SimpleIon.execute(getActivity(), Ion.with(this)
            .load(String.format(url))
            .as(new TypeToken<DataResult<CarType>>() {
            }), new SimpleIon.ResultCallback() {
        @Override
        public void onResult(Object result) {
            carTypes = (List) result;
            System.out.println(new Gson().toJson(carTypes));
            System.out.println("集合数据"+carTypes.toString());
            if (carTypes.size() != 0) {
                bindViews();
                // Index 1 is read for the daily price whatever package is selected; a type with one
                // package shows none.
                if (carTypes.size() > 1) {
                    moneyDayView.setText(carTypes.get(1).LUNCH_PACK + "元/ 天");
                }
                // selectedPosition is still 0 on the first load, so these labels describe the
                // first package, matching the adapter's default highlight.
                packageView.setText(carTypes.get(selectedPosition).PACK_NAME+ " 详情：");
                costRemarkView.setText(carTypes.get(selectedPosition).COST_REMARK + "");
                // A new adapter is built on each package response; its highlight starts at 0 and
                // moves only through accepted taps.
                final CarTypeAdapter adapter = new CarTypeAdapter(carTypes);
                carTypeGridView.setAdapter(adapter);
                // carType and packId start on the first package. Accepted taps change packId, but
                // carType stays on the first package's object.
                carType = carTypes.get(0);
                packId = carType.PACK_ID;

                addressView.setText(siteAddress);
                carTypeNameView.setText(carTypeName);
                restView.setText(("剩余续航 " + remainingDistance + "公里"));
                carNumberView.setText(carNumber);
                locationLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both coordinates must be positive, so the map opens only after a fix has
                        // arrived. The site's coordinates come from the argument strings and must
                        // parse as doubles.
                        if (currentLongitude > 0 && currentLatitude > 0) {
                            Intent intent = new Intent(getActivity(),MapRouteActivity.class);
                            intent.putExtra("latitude2", currentLatitude);
                            intent.putExtra("longitude2", currentLongitude);
                            intent.putExtra("latitude1", Double.parseDouble(latitude));
                            intent.putExtra("longitude1", Double.parseDouble(longitude));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "未获得当前经纬度，请稍候再试。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                carTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // packId is the first package's until a tap is accepted below.
                        System.out.println("选择"+packId);
                        // The package named by this literal can be booked only from 30 minutes
                        // before its OVERH_S:OVERM_S start until 23:59, and both values must be
                        // integer strings. With 18 and 00, 0 is under 30, so the start becomes
                        // minute 60 - 30 = 30 of hour 17, that is 17:30; with 18 and 45 it becomes
                        // 18:15.
                        if (carTypes.get(position).PACK_NAME.equals("夜租")){
                            TextView tv_gv = (TextView)view.findViewById(R.id.tv_gridView_item);

                            int overMinute2 = 0;//分钟
                            int overHour2 = 0;//小时
                            overMinute = carTypes.get(position).OVERM_S;
                            overHour = carTypes.get(position).OVERH_S;
                            // 可选起始时间为套餐时间提前30分钟
                            if (Integer.parseInt(overMinute)>=30){
                                overMinute2 = Integer.parseInt(overMinute) - 30;
                                overHour2 = Integer.parseInt(overHour);
                            }else {
                                overMinute2 = 60 - (30 - Integer.parseInt(overMinute));
                                overHour2 = Integer.parseInt(overHour)-1;
                            }

                        // The tapped cell turns green before the check and grey on refusal. The
                        // adapter is not refreshed on refusal, so the grey remains until the grid
                        // redraws and the previous package stays selected.
                        tv_gv.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
                        tv_gv.setTextColor(Color.parseColor("#ffffff"));
                            // calendar is the field, reset to the time of this tap. The package is
                            // accepted from the computed start up to 23:59.
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // For a 17:30 start, 17:29 is refused, while 17:30 and any time in
                            // hours 18 to 23 are accepted. Times from midnight up to 17:29 are
                            // refused.
                            if (calendar.get(Calendar.HOUR_OF_DAY) > overHour2 && calendar.get(Calendar.HOUR_OF_DAY)<=23 || (calendar.get(Calendar.HOUR_OF_DAY) == overHour2 && overMinute2<=calendar.get(Calendar.MINUTE))){
                                packId = carTypes.get(position).PACK_ID;
                                selectedPosition = position;
                                packageView.setText(carTypes.get(position).PACK_NAME + " 详情：");
                                costRemarkView.setText("" + carTypes.get(position).COST_REMARK);
                                adapter.setSelected(position);
                                adapter.notifyDataSetChanged();
                            }else {
                                tv_gv.setBackgroundResource(R.drawable.biankuang_yuanjiao_huise);
                                tv_gv.setTextColor(Color.parseColor("#ffffff"));
                                Toast.makeText(getActivity(),"只能在17:30~24:00预约车辆",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Any other package is accepted at once, with no time check.
                            packId = carTypes.get(position).PACK_ID;
                            selectedPosition = position;
                            packageView.setText(carTypes.get(position).PACK_NAME + " 详情：");
                            costRemarkView.setText(carTypes.get(position).COST_REMARK + " ");
                            adapter.setSelected(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }

    });
}



    /**
     * Binds the views the package response uses. It is called only there, so these fields stay
     * null until packages arrive, which showTimePicker checks through packageView.
     */
    private void bindViews() {
        packageView = (TextView) getView().findViewById(R.id.tv_select_package);
        carTypeGridView = (GridView) getView().findViewById(R.id.car_type_Gridview);
        costRemarkView = (TextView) getView().findViewById(R.id.tv_cost_remark);
        moneyDayView = (TextView) getView().findViewById(R.id.moneyDay);

        locationLayout = (RelativeLayout) getView().findViewById(R.id.rl_carTypeInfo_loaction);

        carTypeNameView = (TextView) getView().findViewById(R.id.tv_carType_name);
        addressView = (TextView) getView().findViewById(R.id.tv_carType_address);
        carNumberView = (TextView) getView().findViewById(R.id.car_Number);
        restView = (TextView) getView().findViewById(R.id.rest);
    }

    /**
     * Grid adapter that draws one cell per package and highlights the one at selected. It returns
     * no item and no id, so the click listener works from positions into carTypes.
     */
    class CarTypeAdapter extends BaseAdapter {
        private List<CarType> items;
        private int selected=0;

        public CarTypeAdapter(List<CarType> items) {
            this.items = items;
        }
        public void setSelected(int po){
            selected = po;
        }

        /**
         * getCount reads the fragment's carTypes while getView reads items; both are the same
         * list, because loadPackInfo builds a new adapter from carTypes each time it assigns that
         * field.
         */
        @Override
        public int getCount() {
            return carTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each call resets background and text color, so a recycled cell does not keep another
         * position's highlight.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CarType carType = items.get(position);
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.gridview_item, null);
            }
            TextView tv_gv = (TextView) view.findViewById(R.id.tv_gridView_item);
            if (carType != null && carType.PACK_NAME != null) {
                tv_gv.setText(carType.PACK_NAME);


            }
            if (position == selected) {
                System.out.println(carType.PACK_NAME+"+在在在在在这");
                tv_gv.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
                tv_gv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tv_gv.setBackgroundResource(R.drawable.biankuang_yuanjiao);
                tv_gv.setTextColor(Color.parseColor("#4a4a4a"));
            }

            return view;
        }

    }

    /**
     * Appends year-month-day and the time to the given buffer and returns that same buffer, with a
     * 0 before both hour and minute. Callers use it only for values under 10, so hour 9 and minute
     * 5 give 09:05.
     */
    private StringBuffer formatTimeBothPadded(int currentYear, int currentMonth, int currentDay, int minuteTime, int currentHour, StringBuffer time) {
        String mTime;
        mTime = "0" + String.valueOf(minuteTime);
        String hTime = "0" + String.valueOf(currentHour);
        time.append(currentYear).append("-").append(currentMonth).append("-")
                .append(currentDay).append(" ").append("" + hTime)
                .append(":")
                .append("" + mTime);
        return time;
    }

    /**
     * Pads only the minute and is used for hours of 10 and up: hour 14 and minute 5 give 14:05.
     */
    private StringBuffer formatTimeMinutePadded(int currentYear, int currentMonth, int currentDay, int minuteTime, int currentHour, StringBuffer time) {
        String mTime;
        mTime = "0" + String.valueOf(minuteTime);
        String htime = String.valueOf(currentHour);
        time.append(currentYear).append("-").append(currentMonth).append("-")
                .append(currentDay).append(" ").append("" + htime)
                .append(":")
                .append("" + mTime);
        return time;
    }

    /**
     * Pads only the hour and is used for minutes of 10 and up: hour 9 and minute 30 give 09:30.
     */
    private StringBuffer formatTimeHourPadded(int currentYear, int currentMonth, int currentDay, int minuteTime, int currentHour, StringBuffer time) {
        String mTime;
        mTime = String.valueOf(minuteTime);
        String hTime = "0" + String.valueOf(currentHour);
        time.append(currentYear).append("-").append(currentMonth).append("-")
                .append(currentDay).append(" ").append("" + hTime)
                .append(":")
                .append("" + mTime);
        return time;
    }


}
