/*
 * Shows a list of car types as single text labels and highlights the label at selectedPosition.
 * The highlighted label gets the green rounded background and white text; all others get the plain
 * rounded background and dark grey text. setSelectedPosition does not notify observers, so the
 * caller has to refresh the list after changing the selection.
 */
package com.gartabex.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.CarType;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {
    private Context context;
    private List<CarType> carTypes;
    /**
     * Starts at 0, so the first car type is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public CarTypeAdapter(Context context, List<CarType> carTypes) {
        this.context = context;
        this.carTypes = carTypes;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called for it.
        return carTypes != null ? carTypes.size() : 0;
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
        CarType carType = carTypes.get(position);
        CarTypeViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CarTypeViewHolder();
            convertView = View.inflate(context, R.layout.adapter_lease_type_item_layout, null);

            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_lease_type_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarTypeViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns a null PACK_NAME into the text "null".
        viewHolder.label.setText("" + carTypes.get(position).PACK_NAME);
        // Both branches set the background and the text colour because a recycled row keeps the
        // styling of the row it last showed.
        if (position == selectedPosition) {
            System.out.println(carType.PACK_NAME + "+在在在在在这");
            viewHolder.label.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
            viewHolder.label.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.label.setBackgroundResource(R.drawable.biankuang_yuanjiao);
            viewHolder.label.setTextColor(Color.parseColor("#4a4a4a"));
        }

        return convertView;
    }

    class CarTypeViewHolder {
        TextView label;
    }
}
