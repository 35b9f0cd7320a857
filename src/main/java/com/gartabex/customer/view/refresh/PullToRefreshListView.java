/*
 * Supplies a plain ListView and the two edge tests that PullToRefreshBase consults when a drag
 * passes the touch slop. A pull-down starts only when the list shows its first item with its top
 * inside the padding, and a pull-up only when the last item's bottom is inside the bottom padding.
 * Without an adapter, or with an empty one, both pulls are allowed.
 */
package com.gartabex.customer.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView: pull down at the top to refresh, pull up at the end to load
 * more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes stay with this container (they carry its id), the list gets none.
        ListView listView = new ListView(context);
        // A cache colour hint of 0, fully transparent, keeps the container's background visible
        // while the list scrolls.
        listView.setCacheColorHint(0);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // No adapter or no items means there is nothing to scroll, so a pull in either direction
        // may start.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // The first row must not be cut off by scrolling; a null child means nothing has been laid
        // out yet, which counts as the top.
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // If the adapter's last item is not on screen, the list can still scroll down.
        if (listView.getLastVisiblePosition() < adapter.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last visible child's bottom must be at or above the padded bottom edge; otherwise
        // part of the last item is still hidden.
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
