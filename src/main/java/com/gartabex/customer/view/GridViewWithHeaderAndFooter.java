package com.gartabex.customer.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show footer views below its items, each as one full-width row. The adapter
 * given to setAdapter is wrapped: every footer takes a whole row of cells, the first cell holding
 * the footer stretched over the grid's width and the others left empty. Nothing adds headers, so
 * there are none.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> footerViews = new ArrayList<View>();
    private FooterAdapter footerAdapter;
    private int columnCount = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a view shown as a full-width row after all items.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Number of grid cells the footer rows take.
     */
    int getFooterItemCount() {
        return footerViews.size() * columnCount;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (footerAdapter != null) {
            footerAdapter.release();
            footerAdapter = null;
        }
        if (adapter != null) {
            footerAdapter = new FooterAdapter(adapter);
        }
        super.setAdapter(footerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is known only after measuring; the footer rows must be
        // padded to it.
        int columns = getNumColumns();
        if (columns > 0 && columns != columnCount) {
            columnCount = columns;
            if (footerAdapter != null && !footerViews.isEmpty()) {
                footerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a footer in the first cell of its row and measures itself as wide as the grid.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell beside a footer, as tall as the footer so the row keeps its height.
     */
    private class PlaceholderView extends View {

        private final View footerCell;

        PlaceholderView(Context context, View footerCell) {
            super(context);
            this.footerCell = footerCell;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), footerCell.getMeasuredHeight());
        }
    }

    /**
     * Empty cell that finishes the last row of items, as tall as that row's last item (the grid
     * starts the next row below the last cell of a row).
     */
    private class FillerView extends View {

        private final View rowItem;

        FillerView(Context context, View rowItem) {
            super(context);
            this.rowItem = rowItem;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    rowItem == null ? 0 : rowItem.getMeasuredHeight());
        }
    }

    private class FooterAdapter extends BaseAdapter {

        private final ListAdapter wrapped;
        // View of the last item, made just before the fillers of its row.
        private View lastItemView;
        private final List<FullWidthLayout> footerCells = new ArrayList<FullWidthLayout>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(observer);
        }

        void release() {
            wrapped.unregisterDataSetObserver(observer);
        }

        /**
         * Item count rounded up to whole rows, so the footers start on a new row.
         */
        private int paddedItemCount() {
            int count = wrapped.getCount();
            if (footerViews.isEmpty() || count % columnCount == 0) {
                return count;
            }
            return count + columnCount - count % columnCount;
        }

        @Override
        public int getCount() {
            return paddedItemCount() + footerViews.size() * columnCount;
        }

        @Override
        public Object getItem(int position) {
            return position < wrapped.getCount() ? wrapped.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return footerViews.isEmpty() && wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position < wrapped.getCount() && wrapped.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < wrapped.getCount()) {
                return wrapped.getItemViewType(position);
            }
            // Footer and filler cells are never recycled into item positions.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemCount = wrapped.getCount();
            if (position < itemCount) {
                View itemView = wrapped.getView(position, convertView, parent);
                if (position == itemCount - 1) {
                    lastItemView = itemView;
                }
                return itemView;
            }
            int padded = paddedItemCount();
            if (position < padded) {
                View filler = new FillerView(parent.getContext(), lastItemView);
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            int footerIndex = (position - padded) / columnCount;
            FullWidthLayout cell = footerCell(footerIndex, parent.getContext());
            if ((position - padded) % columnCount == 0) {
                return cell;
            }
            View placeholder = new PlaceholderView(parent.getContext(), cell);
            placeholder.setVisibility(View.INVISIBLE);
            return placeholder;
        }

        private FullWidthLayout footerCell(int index, Context context) {
            while (footerCells.size() <= index) {
                footerCells.add(null);
            }
            FullWidthLayout cell = footerCells.get(index);
            if (cell == null) {
                cell = new FullWidthLayout(context);
                View footer = footerViews.get(index);
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                cell.addView(footer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                footerCells.set(index, cell);
            }
            return cell;
        }
    }
}
