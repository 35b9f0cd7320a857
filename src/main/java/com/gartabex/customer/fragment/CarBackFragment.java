/*
 * Shows one Order's car and trip details with a submit button that leads to payment. newInstance
 * puts the Order in the arguments bundle, onCreate reads it back, and onActivityCreated then binds
 * the views, which needs both the Order and the inflated layout. loadCarInfo requests the car by
 * id through SimpleIon and fills brand, range, seats, plate, prices and image from the first
 * CarInfo returned. The submit button opens OrderFinishPayActivity with the same Order, but only
 * while an account is logged in.
 */
package com.gartabex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.CarInfo;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

/**
 * 归车.
 */
public class CarBackFragment extends BaseFragment {

    private ImageView carImageView;   //汽车图片
    private TextView plateView;       //车牌号   车品牌  续航里程   座位数   租价     汽车每公里价格 
    private TextView brandView;
    private TextView mileageView;
    private TextView seatsView;
    private TextView priceView;  
    private TextView perKmPriceView;     
    
    private TextView totalPriceView;   //租车总金额
    
    private Order order;  
    
    
    private static final String ARG_ORDER = "order";
    private TextView startTimeView;   
    
    private TextView startSiteView;
    
    private String userId;
    
    private int pageSize = 10;

    double baseFee = 0.00;
    double mileageFee = 0.00;
    double durationFee = 0.00;
    double serviceFee = 0.00;
    double insuranceFee = 0.00;
    double couponDeduction = 0.00;
    double discountAmount = 0.00;
    double depositAmount = 0.00;
    double paidAmount = 0.00;
    double totalAmount = 0.00;
 


    /**
     * The Order is stored as a Serializable under ARG_ORDER, so it comes back with the arguments
     * when the fragment is recreated.
     */
    public static Fragment newInstance(Order order) {
        CarBackFragment fragment = new CarBackFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after onCreateView, since every lookup goes through getView(); it also starts the
     * car request for order.CAR_ID, whose callback writes into the views found here.
     */
    private void bindViews() {
        
        carImageView = (ImageView) getView().findViewById(R.id.car);

        plateView = (TextView) getView().findViewById(R.id.cph);
        brandView = (TextView) getView().findViewById(R.id.clpp);
        mileageView = (TextView) getView().findViewById(R.id.xhlc);
        seatsView = (TextView) getView().findViewById(R.id.zws);
        priceView = (TextView) getView().findViewById(R.id.money);
        perKmPriceView = (TextView) getView().findViewById(R.id.moneylc);
        
        totalPriceView = (TextView) getView().findViewById(R.id.tczje);
        startTimeView = (TextView) getView().findViewById(R.id.qcsj);
        startSiteView = (TextView) getView().findViewById(R.id.qcwd);
        
        loadCarInfo(order.CAR_ID);
        
        // The start time and site views take UCAR_TIME_S and GCAR_SITE_NAME from the Order only
        // when they are non-null, otherwise they keep the layout's text.
        if(order.UCAR_TIME_S != null){
        	startTimeView.setText(String.valueOf(order.UCAR_TIME_S));
        }
        if(order.GCAR_SITE_NAME != null){
        	startSiteView.setText(String.valueOf(order.GCAR_SITE_NAME));
        }
        
    }
    
    /**
     * Opens OrderFinishPayActivity with the Order under the extra key order; when AccountData
     * reports no login the click does nothing.
     */
    private void goToPay(){
    	String empId = AccountData.loadAccount(getActivity()).empId;
    	String orgId = AccountData.loadAccount(getActivity()).orgId;
		if(AccountData.isLogin(getActivity())){
			Intent intent = new Intent(getActivity(), OrderFinishPayActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}
    }
    
    
    
    public void loadCarInfo(String carId){
    	
		String carUrl = "https://server.carshare.example/api/v1/app/getCarInfoByCarId.app?" +
				"carId=" + carId;
    	// The TypeToken gives Ion the generic DataResult<CarInfo> type for Gson; the callback
    	// casts its result to a CarInfo list, uses only the first entry and does nothing for an
    	// empty list.
    	SimpleIon.execute(getActivity(), Ion.with(this).load(carUrl).as(new com.google.gson.reflect.TypeToken<DataResult<CarInfo>>() {
		}), new SimpleIon.ResultCallback() {
			@Override
			public void onResult(Object result) {
				List<CarInfo> dataList = (List<CarInfo>) result;
				
				if(dataList.size()>0){
					CarInfo carInfo = dataList.get(0);
					if(carInfo != null){
						if((carInfo.CAR_BRAND_CN != null) && (carInfo.CAR_BRAND_CN.length() > 0)){
							// Brand and type are joined with no separator, and only when the brand
							// is non-empty.
							brandView.setText(carInfo.CAR_BRAND_CN + carInfo.CAR_TYPE_CN);
						}
						if(carInfo.MAX_MILEAGE != null){
							mileageView.setText("最大续航" + carInfo.MAX_MILEAGE + "公里");
						}
						if(carInfo.MAX_PEOPLE_NUM != null){
							seatsView.setText("乘坐" + carInfo.MAX_PEOPLE_NUM + "人");
						}
						if(carInfo.CAR_NUM != null){
							plateView.setText(String.valueOf(carInfo.CAR_NUM));
						}
						String unitPrice = carInfo.UNIT_PRICE;
						if (unitPrice != null) {
							// strip trailing zeros and a dangling decimal point
							if (unitPrice.indexOf(".") > 0) {
								unitPrice = unitPrice.replaceAll("0+?$", "");
								unitPrice = unitPrice.replaceAll("[.]$", "");
							}
							if (unitPrice.indexOf(".") < 1) {
								unitPrice += "";
							}
							priceView.setText(unitPrice + "元");
						}
						String perKm = carInfo.PER_KM;
						if (perKm != null) {
							// PER_KM is trimmed the same way before the per-kilometre unit is
							// added, so 1.20 shows as 1.2元/公里.
							if (perKm.indexOf(".") > 0) {
								perKm = perKm.replaceAll("0+?$", "");
								perKm = perKm.replaceAll("[.]$", "");
							}
							if (perKm.indexOf(".") < 1) {
								perKm += "";
							}
							perKmPriceView.setText(perKm + "元/公里");
						}
						// A null or empty path leaves carImageView as the layout set it.
						if((carInfo.ATTA_PATH != null) && (carInfo.ATTA_PATH.length() > 0)){
							String imageURL = carInfo.ATTA_PATH;
							Glide.with(getActivity()).load(imageURL).centerCrop().into(carImageView);	
						}
					}
				}
				
				

			}
		});
    }
    
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an Order in the arguments no view is filled and the car request is never sent.
        if (order != null) {
            bindViews();
        }
        
        AccountData.loadAccount(getActivity());
        // userId is set only for a logged-in account; otherwise a short toast asks the user to log
        // in first.
        if (AccountData.isLogin(getActivity())) {
            userId = AccountData.loadAccount(getActivity()).UserId;
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }
        
        // The button is wired even with no login, because goToPay checks the login again at click
        // time.
        getView().findViewById(R.id.sumbitorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without arguments keeps order null, which makes onActivityCreated skip
        // bindViews.
        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable(ARG_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, since the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_car_back, container, false);
    }
}
