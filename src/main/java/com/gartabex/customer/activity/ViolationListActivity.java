/*
 * Hosts ViolationListFragment in the content container, adding it only on first creation because
 * the support fragment manager restores it after recreation.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.ViolationListFragment;

/**
 * 违章列表界面
 */
public class ViolationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_managent);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new ViolationListFragment()).commit();
        }
    }
}
