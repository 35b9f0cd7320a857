/*
 * Shows charge tasks as rows with a car picture, car number, brand and model, site, remaining
 * range as a percentage, and a task note. getView reuses rows through a view holder stored as the
 * row's tag. It rebinds every shown field from the bean at that position, loading the picture
 * through the shared Universal Image Loader instance.
 */
package com.gartabex.customer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.model.charge.ChargeTaskBean;
import com.gartabex.customer.photopicker.ImageOptions2;

import java.util.ArrayList;
import java.util.List;

public class ChargeTaskAdapter extends BaseAdapter{

	private Context context;
	private List<ChargeTaskBean> beans = null;
	public ChargeTaskAdapter(Context context, ArrayList<ChargeTaskBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}
	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChargeTaskBean bean = (beans != null && beans.size() > 0) ? beans.get(position) : null;
		TaskViewHolder taskViewHolder=null;
		if(convertView==null){
			taskViewHolder=new TaskViewHolder();
			convertView=View.inflate(context, R.layout.adapter_charge_task_list_item, null);
			taskViewHolder.iconView=(ImageView)convertView.findViewById(R.id.adapter_charge_task_list_item_iv_icon);
			taskViewHolder.numberView=(TextView)convertView.findViewById(R.id.adapter_charge_task_list_item_tv_number);
			taskViewHolder.nameView=(TextView)convertView.findViewById(R.id.adapter_charge_task_list_item_tv_name);
			taskViewHolder.locationView=(TextView)convertView.findViewById(R.id.adapter_charge_task_list_item_tv_location);
			taskViewHolder.powerView=(TextView)convertView.findViewById(R.id.adapter_charge_task_list_item_tv_power);
			taskViewHolder.remarkView=(TextView)convertView.findViewById(R.id.adapter_charge_task_list_item_tv_remark);
			taskViewHolder.chargingView=(TextView)convertView.findViewById(R.id.adapter_charge_task_list_item_tv_charging);
			convertView.setTag(taskViewHolder);
		}else{
			taskViewHolder=(TaskViewHolder) convertView.getTag();
		}
		if(bean!=null){
			ImageLoader.getInstance().displayImage(bean.getATTA_PATH(), taskViewHolder.iconView, ImageOptions2.defaultOptions());
			// Appending "" turns a null car number into the text "null".
			taskViewHolder.numberView.setText(bean.getCAR_NUM()+"");
			// Brand and type are joined with no separator, so "X" and "Y" show as "XY".
			taskViewHolder.nameView.setText(bean.getCAR_BRANDS()+bean.getCAR_TYPE());
			taskViewHolder.locationView.setText(bean.getSITE_NAME());
			// Remaining range as a whole percent of maximum mileage, using integer division: 150
			// remaining of 200 gives 15000/200 = 75, and 199 of 200 gives 99 rather than 99.5.
			// Both fields must be integer strings, since Integer.parseInt throws otherwise.
			int remainBaiFenBi=Integer.parseInt(bean.getSURPLUS_DISTANCE())*100/Integer.parseInt(bean.getMAX_MILEAGE());
			taskViewHolder.powerView.setText(remainBaiFenBi+"%");
			taskViewHolder.remarkView.setText("注："+bean.getTASK_DETAIL());
		}

		return convertView;
	}

	/**
	 * One holder for each inflated row, kept as its tag so that findViewById runs only when a row
	 * is first created.
	 */
	class TaskViewHolder {
		private ImageView iconView;
		private TextView numberView;
		private TextView nameView;
		private TextView locationView;
		private TextView powerView;
		private TextView remarkView;
		private TextView chargingView;
	}

}
