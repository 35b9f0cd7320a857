/*
 * Shows the parking history order list layout as a ChargeFragment screen and keeps the parent's
 * view setup unchanged.
 */
package com.gartabex.customer.fragment;

import android.view.View;

import com.gartabex.customer.R;

public class TingCheLiShiFragment extends ChargeFragment {

    @Override
    public View createView() {
        return View.inflate(activity, R.layout.activity_ting_che_li_shi_ding_dan_list, null);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
