/*
 * Shows a map of charging sites around the device and a detail popup for the site the user taps.
 * Creating the activity sets up the map and registers this class as its location source; the map
 * then calls activate, which starts network location updates every 2000 ms or 10 m. Each update
 * goes to onLocationChanged, which moves the position marker, zooms in once, and stores latitude
 * and longitude. The first update also asks the server for nearby sites, whose entries become
 * markers carrying their Zcwd object. Tapping a marker calls showSiteDialog, whose buttons open
 * the pile list, scan-to-charge, or a route from the stored position. onPause calls deactivate,
 * which stops the updates.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.zbar.SaoMaChargeActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 网点查找
 * 1.获取所在位置
 * 2.加载特定图标上去
 * 3.点击一个网点后，将其信息初始化并且显示在dialog上
 * 4.实现dialog上的组件的监听
 */
public class WangDianChaZhaoActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    /**
     * Holds the last popup built by showSiteDialog so onDestroy can dismiss it.
     */
    private PopupWindow popupWindow;
    private MapView mapView;
    private AMap aMap;
    /**
     * Callback handed over by the map in activate and cleared in deactivate; onLocationChanged
     * forwards fixes only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Created on demand in activate and reset to null in deactivate, so the next activate builds
     * and registers a fresh proxy.
     */
    private LocationManagerProxy locationManager;
    /**
     * Position marker added in initMyLocation and moved to every new fix.
     */
    private Marker locationMarker;
    /**
     * Starts at 1 and is set to 2 on the first fix, so the zoomTo(16) camera move runs only once.
     */
    private int cameraStage = 1; // 是否已做首次地图缩放
    /**
     * Scratch values reused on each pass of the addSiteMarkers loop; afterwards currentSite holds
     * the last list entry.
     */
    private MarkerOptions markerOptions;//标记某地理位置，用于添加Marker
    private List<Zcwd> siteList;//网点信息
    private Zcwd currentSite;
    /**
     * Both stay 0 until a fix arrives; the route button treats a non-positive value as "no
     * position yet".
     */
    private double latitude, longitude; // 经纬度
    /**
     * Counts every location callback, null ones included; sites are requested only when the count
     * is exactly 1.
     */
    private int locationUpdateCount = 0;//判断是否是第一次定位
    /**
     * Read from the launching intent and forwarded unchanged to the pile-list and scan screens.
     */
    private String orderId,carId;// 订单号、车辆ID

    /**
     * 显示网点信息的dialog
     */
    private void showSiteDialog(final Zcwd site) {
        // Each call inflates a new layout and builds a new PopupWindow, replacing the one held in
        // popupWindow.
        View view = getLayoutInflater().inflate(R.layout.wang_dian_dialog, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        final TextView tv_zhuang_lie_biao = (TextView) view.findViewById(R.id.tv_zhuang_lie_biao);
        TextView tv_sao_ma_chong_dian = (TextView) view.findViewById(R.id.tv_sao_ma_chong_dian);
        LinearLayout ll_dao_hang = (LinearLayout) view.findViewById(R.id.ll_dao_hang);

        TextView title = (TextView) view.findViewById(R.id.textView2);
        TextView distance = (TextView) view.findViewById(R.id.tv_juli);
        TextView tv_dizhi = (TextView) view.findViewById(R.id.tv_dizhi);

        TextView tv_man_chong = (TextView) view.findViewById(R.id.tv_man_chong);
        TextView tv_man_chong_kong_xian = (TextView) view.findViewById(R.id.tv_man_chong_kong_xian);
        TextView tv_kuai_chong = (TextView) view.findViewById(R.id.tv_kuai_chong);
        TextView tv_kuai_chong_kong_xian = (TextView) view.findViewById(R.id.tv_kuai_chong_kong_xian);

        // 点击popupwindow以外的地方可关闭
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the decor view with Gravity.BOTTOM and zero offsets, so the full-width popup
        // sits at the bottom of the screen.
        popupWindow.showAtLocation(WangDianChaZhaoActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //更新popupwindow状态
        popupWindow.update();
        // 初始化数据
        title.setText(site.siteName + "充电网点");
        tv_dizhi.setText(site.siteAddr);
        String disLabel;
        // distance arrives as a string of metres, and parseDouble throws if it is null or not
        // numeric. Above 1000 it is shown in kilometres with two decimals, for example "2500"
        // becomes 2.5 and then "2.50公里".
        if (Double.parseDouble(site.distance) > 1000) {
            double dis = Double.parseDouble(site.distance) / 1000;
            DecimalFormat df = new DecimalFormat("#.00");
            disLabel = df.format(dis) + "公里";
        } else {
            // At 1000 or below the value is shown in metres as a double; "800" shows as "800.0米".
            disLabel = Double.parseDouble(site.distance) + "米";
        }
        distance.setText(disLabel);
        tv_man_chong.setText("慢充" + site.slowCount +"个");
        tv_man_chong_kong_xian.setText("空闲" + site.slowFreeCount + "个");
        tv_kuai_chong.setText("快充" + site.fastCount+"个");
        tv_kuai_chong_kong_xian.setText("空闲" + site.fastFreeCount+"个");

        // 监听事件
        tv_zhuang_lie_biao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the site's pile list and passes the order, site and car. siteName + "" and
                // carId + "" send the text "null" when the value is missing.
                Intent i = new Intent(WangDianChaZhaoActivity.this, ChargeChongdianzhuangListActivity.class);
                i.putExtra("type", ChargeChongdianzhuangListActivity.SITE_TYPE_VALUE);
                i.putExtra("orderId", orderId);
                i.putExtra("site_name",site.siteName+"");
                i.putExtra("site_id",site.siteId+"");
                // The same charge type literal is sent by the scan button below.
                i.putExtra("charge_type","CHARGE1101");
                i.putExtra("car_id",carId+"");
                startActivity(i);
            }
        });
        tv_sao_ma_chong_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WangDianChaZhaoActivity.this, SaoMaChargeActivity.class);
                i.putExtra("charge_type","CHARGE1101");
                i.putExtra("car_id",carId+"");
                i.putExtra("order_id",orderId);
                startActivity(i);
            }
        });
        ll_dao_hang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a stored fix from onLocationChanged. The current position goes out as
                // latitude2/longitude2 and the site's position as latitude1/longitude1.
                if (longitude > 0 && latitude > 0) {
                    Intent intent = new Intent(WangDianChaZhaoActivity.this, MapRouteActivity.class);
                    intent.putExtra("latitude2", latitude);
                    intent.putExtra("longitude2", longitude);
                    // 网点经纬度
                    intent.putExtra("latitude1", Double.parseDouble(site.lat));
                    intent.putExtra("longitude1", Double.parseDouble(site.lon));
                    startActivity(intent);
                } else {
                    Toast.makeText(WangDianChaZhaoActivity.this, "未获得当前经纬度，请稍候再试。", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Registering this class as the LocationSource and then enabling the location layer is what
     * makes the map call activate. The marker added first has no attached object, so onMarkerClick
     * ignores taps on it.
     */
    private void initMyLocation() {
        // 设置起始位置图标
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).period(50));
        // 定位的小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.mappoint));
        // 设置小蓝点的边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置小蓝点的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // This starting angle is overwritten with the camera bearing on every fix.
        aMap.setMyLocationRotateAngle(180);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Adds one marker per usable site and attaches the Zcwd to it, so a tap can recover the site
     * without searching siteList. The bitmap resource is decoded again for each site.
     */
    private void addSiteMarkers() {
        //自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.mappoint));
        // 设置小蓝点的边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置小蓝点的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        if (!siteList.isEmpty()) {
            // 拿到网点信息，并创建markeroptions
            for (int i = 0; i < siteList.size(); i++) {
                currentSite = siteList.get(i);
                // Skips null entries and any site missing a name, address, longitude or latitude.
                // A site with an empty lat gets no marker, so it can never reach showSiteDialog.
                if (currentSite != null && !TextUtils.isEmpty(currentSite.siteName) &&
                        !TextUtils.isEmpty(currentSite.siteAddr) && !TextUtils.isEmpty(currentSite.lon) && !TextUtils.isEmpty(currentSite.lat)) {
                    markerOptions = new MarkerOptions().anchor(.5f, .5f)
                            .position(new LatLng(Double.parseDouble(currentSite.lat), Double.parseDouble(currentSite.lon))).perspective(true)
                            .draggable(false).period(50);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chong_dian)));
                    markerOptions.setFlat(false);
                    // setObject is the link the marker click listener relies on to find the site
                    // for a tapped marker.
                    aMap.addMarker(markerOptions).setObject(currentSite);
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    /**
     * 网络请求拿到网点数据
     */
    void loadSites(String url) {
        // The onResult value is cast unchecked to List<Zcwd>; a result of another type fails with
        // a ClassCastException at the assignment.
        SimpleIon.execute(this, Ion.with(this).load(url).as(new TypeToken<DataResult<Zcwd>>() {
        }), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object res) {
                siteList = (List<Zcwd>) res;
                // Clears every existing marker before redrawing, so a later load does not stack
                // duplicate site markers.
                aMap.clear();
                if (siteList.size() > 0) {
                    addSiteMarkers();
                }
            }
        });
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    public void initMap() {
        // The null guard limits map setup to one run. mapView must already have received onCreate,
        // which onCreate does before calling initMap.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);// 设置缩放按钮
            uiSettings.setRotateGesturesEnabled(false);// 设置旋转手势不可用
            initMyLocation();
        }
    }

    public void setMarkerClickListener() {
        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers without an attached object are ignored, which covers the position
                // marker.
                if (marker.getObject() != null) {
                    Zcwd info = (Zcwd) marker.getObject();
                    showSiteDialog(info);
                }
                // Returning false passes the tap on to the map's default marker handling as well.
                return false;
            }
        };
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_dian_cha_zhao);
        //初始化地图
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs its host's lifecycle calls forwarded, so this and the onResume, onPause,
        // onSaveInstanceState and onDestroy overrides all pass them on.
        mapView.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        carId = getIntent().getStringExtra("car_id");
        initMap();
        setMarkerClickListener();


    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while paused and nulls the listener, so late fixes are not
        // forwarded to the map.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Dismisses the popup if one was ever shown, so no window is left attached to a destroyed
        // activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The platform LocationListener callbacks are left empty; only the AMapLocation overload below
     * does any work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The count goes up before the null check, so a null first callback still uses up count 1.
        locationUpdateCount++;
        if (locationListener != null && amapLocation != null) {
            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            locationMarker.setPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            // Sets the location marker's rotation to the current camera bearing.
            float newRotate = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(newRotate);
            if (cameraStage == 1) {
                cameraStage = 2;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            // On the first callback, sites near the new coordinates are requested, with cityname
            // left empty and type=2 taken as given.
            if(locationUpdateCount == 1){
                // 首次定位后加载附近网点
                loadSites("https://server.example/api/v1/app/getSiteInfo.app?lng=" + longitude + "&lat=" + latitude + "&cityname=&type=2");
            }

        }
    }
}
