/*
 * Shows three order lists as swipeable tabs, each backed by a fragment created up front, with a
 * back arrow that closes the screen and a history link that opens LiShiDingDanActivity. onCreate
 * inflates the layout, looks up the views, builds the fragments and the pager, and then attaches
 * listeners. The tab to open first comes from the "page" intent extra. The index of the tab on
 * screen is kept in currentPage and exposed through getCurrentPage.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.ChongDianFragment;
import com.gartabex.customer.fragment.TingCheFragment;
import com.gartabex.customer.fragment.ZuCheFragment;
import com.gartabex.customer.indicator.TabPageIndicator;

import java.util.ArrayList;

public class DingdanListActivity extends FragmentActivity {

    private ImageView ivBack;
    private TextView tvHistory;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Tab labels, read by position in getPageTitle; entry i labels fragment i, so this array and
     * the fragment list must keep the same order and length (three each).
     */
    private String[] titles = {"租车", "充电", "停车"};
    /**
     * Index of the selected tab: it starts from the "page" extra and is then updated on every page
     * selection.
     */
    private int currentPage = 0;

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_left_back);
        tvHistory = (TextView) findViewById(R.id.tv_lishi_dingdan);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tpi_order_menu);
        viewPager = (ViewPager) findViewById(R.id.vp_order_menu);
    }

    private void setListeners() {
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DingdanListActivity.this, LiShiDingDanActivity.class);
                DingdanListActivity.this.startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingdanListActivity.this.finish();
            }
        });

        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Keeps currentPage in step with the page the pager has selected.
            public void onPageSelected(int arg0) {
                currentPage = arg0;
            }
        });
    }

    private void initData() {
        // A missing extra falls back to 0, the first tab; for example, "page" = 2 opens the third
        // tab.
        currentPage = getIntent().getIntExtra("page", 0);

        // The order of adding fixes tab positions: 0, 1 and 2 match the titles array.
        fragments = new ArrayList<Fragment>();
        fragments.add(new ZuCheFragment());
        fragments.add(new ChongDianFragment());
        fragments.add(new TingCheFragment());

        new DingdanListFragmentAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(new DingdanListFragmentAdapter(this.getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
        // Selects the starting tab once the pager is linked to the indicator.
        tabIndicator.setCurrentItem(currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dingdan_list);
        initViews();
        // initViews must run first because initData and setListeners use the looked-up views.
        // Listeners are attached after the starting tab is set, and currentPage already holds the
        // extra's value by then.
        initData();
        setListeners();
    }

    /**
     * Serves the prebuilt fragments by position. FragmentPagerAdapter calls getItem only when the
     * fragment manager holds no fragment for that position, so these instances are used on first
     * display.
     */
    class DingdanListFragmentAdapter extends FragmentPagerAdapter {

        public DingdanListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
