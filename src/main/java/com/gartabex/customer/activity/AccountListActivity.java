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
        // A new AccountListFragment is created on each onCreate, including recreation after a
        // configuration change.
        fragment=new AccountListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }
}
