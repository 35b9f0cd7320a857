/*
 * Shows three history order lists as swipeable tabs, each backed by a fragment built in
 * initFragments, with a back arrow that closes the screen. It follows the same pattern as
 * DingdanListActivity but has no history link and reads no starting-page extra. currentPage
 * follows the selected tab through the page listener.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.ChongDianLiShiFragment;
import com.gartabex.customer.fragment.TingCheLiShiFragment;
import com.gartabex.customer.fragment.ZuCheLiShiFragment;
import com.gartabex.customer.indicator.TabPageIndicator;

import java.util.ArrayList;

public class LiShiDingDanActivity extends FragmentActivity {

    private ImageView ivBack;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Labels read by position in getPageTitle; they must match the fragment list in both order and
     * count.
     */
    private String[] titles = {"租车订单", "充电订单", "停车订单"};
    private int currentPage = 0;

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_left_back);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tpi_order_menu);
        viewPager = (ViewPager) findViewById(R.id.vp_order_menu);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiShiDingDanActivity.this.finish();
            }
        });

        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                currentPage = arg0;
            }
        });
    }

    /**
     * The order of adding fixes tab positions to match titles. The pager gets its adapter before
     * the indicator is linked to it.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new ZuCheLiShiFragment());
        fragments.add(new ChongDianLiShiFragment());
        fragments.add(new TingCheLiShiFragment());

        new LiShiFragmentAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(new LiShiFragmentAdapter(this.getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_li_shi_ding_dan);

        // Views are looked up first because initFragments and setListeners use them.
        initViews();
        initFragments();
        setListeners();
    }

    /**
     * Returns the prebuilt history fragments; FragmentPagerAdapter asks for one only when the
     * manager has none stored for that position.
     */
    class LiShiFragmentAdapter extends FragmentPagerAdapter {

        public LiShiFragmentAdapter(FragmentManager fm) {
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
}
