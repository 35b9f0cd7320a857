/*
 * Shows the stored account's coupons as a paged list built on CommonListFragment. createRequest
 * builds the coupon URL from the account's empId and the page wanted, and CouponAdapter draws one
 * row per Coupon. The appendItems and replaceItems overrides keep pageNumber in step with the
 * pages shown. An empty first page reveals the fragmentnodata image.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.Coupon;
import com.gartabex.customer.model.DataResult;

import java.util.List;

public class CouponListFragment extends CommonListFragment<Coupon> {

	/**
	 * Next page to fetch on LoadMore. It starts at 2 because Init and Refresh always fetch page 1:
	 * after Init the first LoadMore asks for page 2, and a non-empty result moves it to 3.
	 */
	private int pageNumber = 2;
	/**
	 * Both are overwritten by each createRequest call.
	 */
	String requestUrl,empId;

	/**
	 * Caches the row's four TextViews so a recycled row needs no new findViewById calls.
	 */
	public class CouponViewHolder {
		public TextView typeText;
		public TextView moneyText;
		public TextView timeText;
		public TextView brandText;

		public CouponViewHolder(View v) {
			typeText = (TextView) v.findViewById(R.id.coupontype);
			moneyText = (TextView) v.findViewById(R.id.couponmoney);
			timeText = (TextView) v.findViewById(R.id.coupontime);
			brandText = (TextView) v.findViewById(R.id.couponbrand);
		}
	}

	class CouponAdapter extends ArrayAdapter<Coupon> {
		public CouponAdapter(Context context, List<Coupon> objects) {
			super(context, 0, objects);
		}

		/**
		 * Reuses convertView when the list passes one in and only inflates item_coupon otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponViewHolder viewHolder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_coupon, parent, false);
				viewHolder = new CouponViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CouponViewHolder) convertView.getTag();
			}
			Coupon coupon = getItem(position);
			// All four texts are cleared first because a recycled row still shows the previous
			// coupon; each one is then set only when its field has content.
			viewHolder.typeText.setText("");
			viewHolder.moneyText.setText("");
			viewHolder.timeText.setText("");
			viewHolder.brandText.setText("");
													
			if ((coupon.COUPON_TYPE_CN != null) && (coupon.COUPON_TYPE_CN.length() > 0)) {
				viewHolder.typeText.setText(coupon.COUPON_TYPE_CN+"券");
			}
			
			if ((coupon.COUPON_MONEY != null) && (coupon.COUPON_MONEY.length() > 0)) {
				viewHolder.moneyText.setText("¥ "+coupon.COUPON_MONEY + "元");
			}
			
			if ((coupon.UC_DATE_E != null) && (coupon.UC_DATE_E.length() > 0)) {
				viewHolder.timeText.setText("有效期至" + coupon.UC_DATE_E);
			}
			// For the USER0601 coupon type the brand line is fixed text. Otherwise it names the
			// brand, adding the model when present, and it stays empty when there is no brand.
			if (coupon.COUPON_TYPE.equals("USER0601")) {
				viewHolder.brandText.setText("适用于各种品牌类型");
			} else if(coupon.CAR_TYPE_BRAND_CN != null){				
				 if(coupon.CAR_TYPE_NUM_CN != null){
					 viewHolder.brandText.setText("适用于"+coupon.CAR_TYPE_BRAND_CN+coupon.CAR_TYPE_NUM_CN+"车型");
				 } else
				 viewHolder.brandText.setText("适用于"+coupon.CAR_TYPE_BRAND_CN+"车型");
			}
			return convertView;
		}
	}

	@Override
	protected ArrayAdapter<Coupon> createAdapter(List<Coupon> items) {
		return new CouponAdapter(getActivity(), items);
	}

	/**
	 * Called by the base class for an empty first page; fragmentnodata must exist in
	 * fragment_car_list.
	 */
	@Override
	public void showEmptyState() {
		
			ImageView nodataimg = (ImageView) getView().findViewById(R.id.fragmentnodata);
			nodataimg.setVisibility(View.VISIBLE);
		

	}

	/**
	 * Reads empId from the stored account on every call. Init and Refresh request the same page-1
	 * URL, while LoadMore puts pageNumber into currentPage.
	 */
	@Override
	protected ResponseFuture<DataResult<Coupon>> createRequest(Action action) {
		empId = AccountData.loadAccount(getActivity()).empId;
		ResponseFuture<DataResult<Coupon>> b = null;
		switch (action) {
		case Init:
			 requestUrl = "https://server.carrental.example/api/v1/app/getUserCouponByUserId.app?userId="+empId+"&currentPage=1&pageIndex=10"; 
			 b = Ion.with(this).load(requestUrl)
					.as(new TypeToken<DataResult<Coupon>>() {
					});
			break;
		case Refresh:
			 requestUrl = "https://server.carrental.example/api/v1/app/getUserCouponByUserId.app?userId="+empId+"&currentPage=1&pageIndex=10";
			 b = Ion.with(this).load(requestUrl)
					.as(new TypeToken<DataResult<Coupon>>() {
					});
			break;
		case LoadMore:
			
			 requestUrl = "https://server.carrental.example/api/v1/app/getUserCouponByUserId.app?userId="+empId+"&currentPage="+pageNumber+"&pageIndex=10";
			 b = Ion.with(this).load(requestUrl)
					.as(new TypeToken<DataResult<Coupon>>() {
					});
			break;

		}
		return b;
	}

	@Override
	public boolean usesPaging() {
		return true;
	}

	/**
	 * The page counter moves only after the rows are added, so a failed or empty LoadMore asks for
	 * the same page again.
	 */
	@Override
	void appendItems(List<Coupon> items) {
		super.appendItems(items);
		pageNumber++;
	}

	/**
	 * After a refresh, page 1 is showing again, so the next LoadMore must fetch page 2.
	 */
	@Override
	void replaceItems(List<Coupon> items) {
		super.replaceItems(items);
		pageNumber = 2; 
	}

	/**
	 * Uses its own layout in place of fragment_common_list, so that layout must also carry the
	 * list, swipeRefreshLayout and utilityLayout ids.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	

}
