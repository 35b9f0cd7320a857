package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.AccountListFragment;

public class AccountListActivity extends BaseActivity{

    AccountListFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_managent);
        // A new AccountListFragment is created on first creation; after a configuration
        // change the restored one is reused.
        if (savedInstanceState == null) {
            fragment=new AccountListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            fragment=(AccountListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }
}
