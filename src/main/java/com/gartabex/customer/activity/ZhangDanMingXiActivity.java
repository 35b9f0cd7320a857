/*
 * Shows billing details as three record pages inside a pager that is switched only through a radio
 * group. Each radio button maps to a fixed pager index, which matches the order in which
 * initFragments adds the fragments. onCreate must run initViews, then initFragments, then
 * initListeners. The final check of the first button fires onCheckedChanged, and the page switch
 * it makes needs the pager adapter to be set already.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.BaseFragment;
import com.gartabex.customer.fragment.ChongzhijiluFragment;
import com.gartabex.customer.fragment.TixianjiluFragment;
import com.gartabex.customer.fragment.XiaofeijiluFragment;
import com.gartabex.customer.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ZhangDanMingXiActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private List<BaseFragment> fragments;
    private NoScrollViewPager viewPager;
    private RadioButton rechargeButton;
    private RadioButton consumeButton;
    private RadioButton withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_dan_ming_xi);
        initViews();
        initFragments();
        initListeners();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_public_avtivity);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_public_activity);
        rechargeButton = (RadioButton) findViewById(R.id.public_bt_activity);
        consumeButton = (RadioButton) findViewById(R.id.public_third_activity);
        withdrawButton = (RadioButton) findViewById(R.id.public_bt_car_activity);
        // The labels read recharge records, consumption records and withdrawal records, matching
        // pages 0, 1 and 2.
        rechargeButton.setText("充值记录");
        consumeButton.setText("消费记录");
        withdrawButton.setText("提现记录");
    }

    private void initListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the first button fires onCheckedChanged, which opens the recharge page at index
        // 0.
        radioGroup.check(R.id.public_bt_activity);
    }

    /**
     * The list order fixes the page index each radio button selects, so reordering it here
     * requires the same change in onCheckedChanged.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new ChongzhijiluFragment());
        fragments.add(new XiaofeijiluFragment());
        fragments.add(new TixianjiluFragment());
        // The adapter hands out the pre-built instances from the list instead of creating a
        // fragment per position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.public_bt_activity:
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.public_third_activity:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.public_bt_car_activity:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }
}
