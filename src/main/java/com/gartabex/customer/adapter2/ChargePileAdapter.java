/*
 * Binds a list of charging-pile beans to rows that show number, type and status, and reports
 * charge requests to the owner through a Handler. getView reuses rows through a view holder stored
 * as the row's tag. It colours the status text by its PILE_STATUS code and attaches a new click
 * listener to the charge button on every bind. Only a pile whose status is PILE0102 produces a
 * message carrying its id. Any other status shows a toast asking the user to pick an idle pile.
 */
package com.gartabex.customer.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.charge.ChongdianzhuangBean;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

 public class ChargePileAdapter extends BaseAdapter {
   
    private Context context;
    private List<ChongdianzhuangBean> beans;
    /**
     * Supplied by the owner, which receives each charge request as a Message whose data bundle
     * holds the pile id under the key "piplId".
     */
    private Handler handler;

    public ChargePileAdapter(Context context, ArrayList<ChongdianzhuangBean> beans,
                             Handler handler) {
        super();
        this.context = context;
        this.beans = beans;
        this.handler=handler;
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

        final ChongdianzhuangBean bean=( beans != null && beans.size() > 0)?  beans.get(position): null;
    
        PileViewHolder holder = null;
        if (convertView == null) {
            holder = new PileViewHolder();
            convertView = View.inflate(context, R.layout.adapter_charge_chongdianzhuang_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_tv_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_tv_type);
            holder.statusView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_tv_status);
            holder.chargeView = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_tv_chongdian);
            convertView.setTag(holder);
        } else {
            holder = (PileViewHolder) convertView.getTag();
        }
        
        if(bean!=null){
            holder.nameView.setText(""+bean.getPILE_NO());
            holder.typeView.setText(""+bean.getP_TYPE());
            // PILE0102 shows green text, while PILE0103 and every other status share the same
            // grey.
            if ("PILE0102".equals(bean.getPILE_STATUS())) {
               holder.statusView.setTextColor(Color.parseColor("#07be0c"));
            }else if ("PILE0103".equals(bean.getPILE_STATUS())){
                holder.statusView.setTextColor(Color.parseColor("#6D6B66"));
            }else{
                holder.statusView.setTextColor(Color.parseColor("#6D6B66"));
            }
            holder.statusView.setText(""+bean.getP_STATUS());
        }
        // Captured as finals so that the listener set on this reused row acts on the pile bound
        // now, not on the pile the row showed before.
        final String pileId=bean.getPILE_ID();
        final String pileStatus=bean.getPILE_STATUS();
        holder.chargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("PILE0102".equals(pileStatus)) {

                    //将充电桩信息传递过去
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // The "" prefix turns a missing id into the text "null" instead of a null
                    // extra. The Message's what stays 0.
                    bundle.putString("piplId",""+pileId);
                    msg.setData(bundle);
                    //发送消息
                    handler.sendMessage(msg);


                }else{
                    ToastHelper.getInstance(context).showToast("请选择空闲中的充电桩");
                }
            }
        });

        return convertView;
    }

    class PileViewHolder {
        TextView nameView;
        TextView typeView;
        TextView statusView;
        TextView chargeView;
    }

}
