/*
 * Binds coupon beans to list rows that show the coupon type, amount, expiry date, and
 * applicability and threshold text, reusing each row's views through a holder kept in its tag.
 */
package com.gartabex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.YouhuiquanBean;

import java.util.List;

/**
 * 优惠券列表Adapter
 *
 */
public class YouhuiquanAdapter extends BaseAdapter {

	private Context context;
	private List<YouhuiquanBean> coupons;
	
	public YouhuiquanAdapter(Context context,List<YouhuiquanBean> coupons) {
		this.context = context;
		this.coupons = coupons;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from coupons by position, so getItem and getItemId return placeholders.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_youhuiquan_list_item, null);
			holder = new CouponHolder();
			holder.typeText = (TextView) convertView
					.findViewById(R.id.adapter_youhuiquan_list_item_tv_type);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.adapter_youhuiquan_list_item_tv_money);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.adapter_youhuiquan_list_item_tv_time);
			holder.brandText = (TextView) convertView
					.findViewById(R.id.adapter_youhuiquan_list_item_tv_brand);
			convertView.setTag(holder);
		}else{
			holder = (CouponHolder) convertView.getTag();
		}
		
		// The size check is redundant with getCount, since the list never asks for a row when the
		// count is zero.
		if(coupons != null && coupons.size() > 0){
			YouhuiquanBean coupon = coupons.get(position);
			// Each field is set only when non-empty. Rows are recycled, so a skipped field is
			// cleared rather than keeping the text of the row previously shown in this view.
			if (coupon.getCOUPON_TYPE_CN() != null && coupon.getCOUPON_TYPE_CN().length() > 0) {
				holder.typeText.setText(coupon.getCOUPON_TYPE_CN()+"券");
			} else {
				holder.typeText.setText("");
			}
			if (coupon.getCOUPON_MONEY() != null && coupon.getCOUPON_MONEY().length() > 0) {
				// An amount of "50" is shown as "¥ 50元".
				holder.moneyText.setText("¥ "+coupon.getCOUPON_MONEY()+"元");
			} else {
				holder.moneyText.setText("");
			}
			if (coupon.getUC_DATE_E() != null && coupon.getUC_DATE_E().length() > 0) {
				holder.timeText.setText("有效期至"+coupon.getUC_DATE_E());
			} else {
				holder.timeText.setText("");
			}
			// This line has no empty check: null parts appear as the text "null", for example
			// "null,null".
			holder.brandText.setText(coupon.getSUIT_FOR_CN()+","+coupon.getCOUPON_THRESHOLD_CN());
		}
		
		return convertView;
	}

	class CouponHolder{
		public TextView typeText;
		public TextView moneyText;
		public TextView timeText;
		public TextView brandText;
	}
}
