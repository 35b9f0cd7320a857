/*
 * Keeps a row of TextView tabs in step with a ViewPager. The pager's selection events call
 * selectTab, which recolours the tabs, scrolls the chosen one to the middle and has dispatchDraw
 * draw the bar under it; selectedIndex is the state the two share. setViewPager must come after
 * the pager has its adapter, because the tabs are built from it at once, and passing the same
 * pager again does not rebuild them.
 */
package com.gartabex.customer.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal strip of tabs for a ViewPager, one per page, titled with the adapter's page titles.
 * Tapping a tab turns the pager to that page; the tab of the current page is highlighted and kept
 * in view. Page events of the pager are passed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicatorListener {

    private static final int SELECTED_COLOR = Color.parseColor("#00B345");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to at least the view's width, so a few weighted tabs
        // share the whole strip.
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        // The selection bar is drawn over the tabs.
        setWillNotDraw(false);
    }

    /**
     * Binds the pager and builds one tab per page.
     */
    public void setViewPager(ViewPager pager) {
        // Passing the same pager again returns at once, so its listener is not added twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        // 12dp in pixels, rounded: at density 2 this is 24, giving tabs 48 px side padding and 24
        // px top and bottom padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding * 2, padding, padding * 2, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row's width.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamped to the last tab; with no tabs this is 0, and selectTab finds no child to scroll
        // to.
        selectTab(Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1)));
        requestLayout();
    }

    /**
     * Turns the pager to the page and highlights its tab.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Also called directly, because the pager fires no selection event when the page is
        // already the current one.
        selectTab(item);
    }

    /**
     * Listener that receives the pager's page events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        final View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            // Posted because a tab's position is known only after layout, which newly built tabs
            // have not had yet. The offset centres the tab: one at 500 px and 100 px wide, in a
            // 400 px view, scrolls to 350.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws so that dispatchDraw moves the bar to the new selectedIndex.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so it sits on top, 3dp high at the bottom edge. Its
        // x values add the row's left so it lines up with the tab in the scrolled content.
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(selectedIndex);
        if (tab != null) {
            float barHeight = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tabLayout.getLeft() + tab.getLeft(), getHeight() - barHeight,
                    tabLayout.getLeft() + tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events are only passed on; the bar jumps on selection instead of following the
        // swipe.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
