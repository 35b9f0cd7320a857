/*
 * Fills rows for a list of charging piles with a picture, number, speed type, status, terminal
 * type and gun label. getView reuses rows through a view holder kept as the row's tag. It loads
 * the picture with the shared Universal Image Loader instance and ImageOptions2.defaultOptions,
 * and picks badge backgrounds from the bean's fields. Because rows are recycled, both badges are
 * set again on every bind, including when no special status applies.
 */
package com.gartabex.customer.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.model.charge.ChongdianzhuangListBean;
import com.gartabex.customer.photopicker.ImageOptions2;

import java.util.ArrayList;
import java.util.List;

public class ChargePileListAdapter extends BaseAdapter {

    private Context context;
    private List<ChongdianzhuangListBean> beans;

    public ChargePileListAdapter(Context context, ArrayList<ChongdianzhuangListBean> beans) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ChongdianzhuangListBean bean=( beans != null && beans.size() > 0)?  beans.get(position): null;

        PileListViewHolder holder = null;
        if (convertView == null) {
            holder = new PileListViewHolder();
            convertView = View.inflate(context, R.layout.adapter_charge_chongdianzhuang_list_item, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_list_item_iv_icon);
            holder.noView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_list_item_tv_no);

            holder.typeView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_list_tv_type);
            holder.statusView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_list_tv_status);
            // Keeps the status label's background from the inflated layout, so a recycled row that
            // was given a red or green badge can get its original look back.
            holder.statusBackground = holder.statusView.getBackground();
            holder.terminalTypeView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_list_tv_typezhongduan);
            holder.grabView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_list_item_tv_qiang);
            convertView.setTag(holder);
        } else {
            holder = (PileListViewHolder) convertView.getTag();
        }

        if(bean!=null){
            ImageLoader.getInstance().displayImage(bean.getATTA_PATH(), holder.iconView, ImageOptions2.defaultOptions());

            // Prefixing "" makes a null field show as the text "null" rather than clearing the
            // label.
            holder.noView.setText(""+bean.getPILE_NO());
            // Only the exact text 快 gets the green type badge. Any other value, including null,
            // gets the yellow one.
            if ("快".equals(bean.getPILE_TYPE_CN())){
                holder.typeView.setBackgroundResource(R.drawable.bg_shape_green_rectcir_little_press);
            }else{
                holder.typeView.setBackgroundResource(R.drawable.bg_shape_yellow_rectcir_little_press);
            }
            holder.typeView.setText(""+bean.getPILE_TYPE_CN());
            // CHARGE0202 gets the red badge and CHARGE0203 the green one. Any other code restores
            // the saved layout background.
            if ("CHARGE0202".equals(bean.getPILE_STATUS())){
                holder.statusView.setBackgroundResource(R.drawable.bg_shape_red_rectcir_little_press);
            }else if("CHARGE0203".equals(bean.getPILE_STATUS())){
                holder.statusView.setBackgroundResource(R.drawable.bg_shape_green_rectcir_little_press);
            }else{
                holder.statusView.setBackgroundDrawable(holder.statusBackground);
            }

            holder.statusView.setText(""+bean.getP_STATUS());
            holder.terminalTypeView.setText(""+bean.getP_TYPE());
            holder.grabView.setText(""+bean.getCHARGE_GUN_CN());
        }

        return convertView;
    }

    /**
     * Holds the row's views plus the original status background. One instance is created for each
     * inflated row and travels with it as its tag.
     */
    class PileListViewHolder {
       ImageView iconView;

        TextView noView;
        TextView typeView;
        TextView statusView;
        Drawable statusBackground;
        TextView terminalTypeView;
        TextView grabView;
    }

}
