/*
 * Lists maintenance sites by name, one text row per SiteWeihuBean, and reuses row views through a
 * view holder stored in the view's tag.
 */
package com.gartabex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.SiteWeihuBean;

import java.util.ArrayList;

public class SiteWeihuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SiteWeihuBean> beans;

    public SiteWeihuAdapter(Context context, ArrayList<SiteWeihuBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return beans != null ? beans.size() : 0;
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
        SiteWeihuBean bean = null;
        // bean stays null when the list is null or empty. In that case the row is returned without
        // its text being set.
        if (beans != null && beans.size() > 0) bean = beans.get(position);

        SiteViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SiteViewHolder();
            convertView = View.inflate(context, R.layout.adapter_site_weihu_list_item, null);

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.adapter_site_weihu_list_item_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SiteViewHolder) convertView.getTag();
        }

        // Concatenation shows a null site name as the text "null". When there is no bean, a
        // recycled row keeps its previous text.
        if (bean != null) viewHolder.nameView.setText("" + bean.getSITE_NAME());
        return convertView;
    }

    class SiteViewHolder {
        TextView nameView;
    }
}
