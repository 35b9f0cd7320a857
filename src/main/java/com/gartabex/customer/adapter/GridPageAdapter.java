/*
 * Pages a list of spaces into RecyclerView items, one item for each block of 40. Each item shows
 * its number range and, once counts have arrived, how many are available. The number of items
 * comes from the size of the spaces list, but the range labels use totalCount, which is set only
 * by addSpaces. availableCounts is a separate list, one entry per page, that grows through
 * addAvailableCounts. A tap passes the item's adapter position to the listener.
 */
package com.gartabex.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartabex.customer.R;

import java.util.List;

public class GridPageAdapter extends RecyclerView.Adapter {
    private List<String> spaces;
    private List<String> availableCounts;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Stays 0 until addSpaces is called, so pages bound before then show the range "1-0".
     */
    private int totalCount;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public GridPageAdapter(List<String> spaces, Context context, OnItemClickListener listener, List<String> counts) {
        this.spaces = spaces;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.availableCounts = counts;
    }

    // one page per 40 spaces
    @Override
    public int getItemCount() {
        // Rounds the division up. 85 spaces give 85/40 = 2 with remainder 5, so 3 pages. 80 spaces
        // give exactly 2 pages. An empty list gives 0.
        return spaces.size() % 40 > 0 ? spaces.size() / 40 + 1 : spaces.size() / 40;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPage((GridPageViewHolder) holder, position);
    }

    public void bindPage(GridPageViewHolder holder, int position) {
        // The upper bound for the page before clamping, for example 120 for page index 2.
        int axis = (position + 1) * 40;
        if (this.totalCount > 40) {
            if (position == 0) {
                holder.rangeView.setText("1-40号");
            } else {
                // Clamps the last page to the total. With totalCount 85, page 2 reads 81-85
                // instead of 81-120.
                axis = axis > this.totalCount ? this.totalCount : axis;
                holder.rangeView.setText(((position * 40) + 1) + "-" + axis + "号");
            }
        } else {
            // When the total is 40 or fewer, a single range covers everything, for example 1-25.
            holder.rangeView.setText("1-" + this.totalCount + "号");
        }

        // Indexed by page; a page without its count yet shows none.
        if (this.availableCounts.size() > position) {
            Log.d("ParkSpaceActivity", "total.size3=" + this.availableCounts.size());
            holder.availableView.setText("可用：" + availableCounts.get(position) + "个");
            holder.availableView.setTextColor(Color.GREEN);
        } else {
            holder.availableView.setText("");
        }
    }

    /**
     * Appends instead of replacing, so repeated calls add more pages. totalCount is overwritten
     * with the latest value.
     */
    public void addSpaces(List<String> spaces, int totalCount) {
        this.spaces.addAll(spaces);
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void addAvailableCounts(List<String> counts) {
        this.availableCounts.addAll(counts);
        notifyDataSetChanged();
    }

    class GridPageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView rangeView;
        private final TextView availableView;

        public GridPageViewHolder(View itemView) {
            super(itemView);
            rangeView = (TextView) itemView.findViewById(R.id.range_number);
            availableView = (TextView) itemView.findViewById(R.id.can_use_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed
            // before the click was delivered.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    public GridPageViewHolder newHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the layout's root are not
        // applied.
        View itemView = inflater.inflate(R.layout.recyclerview_listview, null);
        return new GridPageViewHolder(itemView);
    }

}
