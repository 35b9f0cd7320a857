/*
 * Hosts a CouponListFragment in the content container of a shared layout.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.CouponListFragment;

/**
 * 优惠券列表界面
 */

public class CouponListActivity extends BaseActivity {

    CouponListFragment couponFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_managent);

        // Only a first creation adds the fragment. After recreation the fragment manager has
        // already restored it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            couponFragment = new CouponListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, couponFragment).commit();
        } else {
            couponFragment = (CouponListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

}
