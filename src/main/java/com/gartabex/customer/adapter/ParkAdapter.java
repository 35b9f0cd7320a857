/*
 * Shows one grid cell per Park, labelled with its lock number and coloured by its status string.
 * Each view holder saves the cell's background from the time it was inflated. Every bind first
 * restores that background and then applies the status colour, so a recycled cell whose status has
 * no colour does not keep the previous park's colour.
 */
package com.gartabex.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Park;

import java.util.List;

public class ParkAdapter extends BaseAdapter {
    private Context context;
    private List<Park> parks;

    public ParkAdapter(Context context, List<Park> parks) {
        this.context = context;
        this.parks = parks;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return parks.size();
    }

    @Override
    public Object getItem(int position) {
        return parks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id, so ids change whenever items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item_layout, null);
            viewHolder = new ParkViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParkViewHolder) convertView.getTag();
        }

        // A null LOCK_NO clears the text; a null STATUS or an unlisted status shows the cell's
        // original background.
        Park park = parks.get(position);

        Log.d("baadaprter", "no==========" + parks.get(position).LOCK_NO);
        Log.d("baadaprter", "id==========" + parks.get(position).LOCK_ID);
        Log.d("baadaprter", "mark==========" + parks.get(position).MARK);
        Log.d("baadaprter", "statue==========" + parks.get(position).STATUS);

        if (park.LOCK_NO != null) {
            viewHolder.nameView.setText(park.LOCK_NO);
        } else {
            viewHolder.nameView.setText("");
        }

        // background colour by lock status
        viewHolder.nameView.setBackgroundDrawable(viewHolder.defaultBackground);
        // LOCK0301 turns the cell grey and LOCK0303 white; LOCK0302, "0" and "1" all turn it red.
        // equals is case-sensitive, so any other value keeps the default background.
        if (park.STATUS != null) {
            if (park.STATUS.equals("LOCK0301")) {
                viewHolder.nameView.setBackgroundColor(Color.GRAY);
            } else if (park.STATUS.equals("LOCK0302")) {
                viewHolder.nameView.setBackgroundColor(Color.RED);
            } else if (park.STATUS.equals("LOCK0303")) {
                viewHolder.nameView.setBackgroundColor(Color.WHITE);
            } else if (park.STATUS.equals("0")) {
                viewHolder.nameView.setBackgroundColor(Color.RED);
            } else if (park.STATUS.equals("1")) {
                viewHolder.nameView.setBackgroundColor(Color.RED);
            }
        }

        return convertView;
    }

    class ParkViewHolder {
        TextView nameView;
        Drawable defaultBackground;

        public ParkViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.gridView_text);
            // Saved once per inflated view, before any status colour is applied, so it holds the
            // layout's own background.
            this.defaultBackground = this.nameView.getBackground();
        }
    }
}
