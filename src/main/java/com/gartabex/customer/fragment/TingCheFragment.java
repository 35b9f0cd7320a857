/*
 * Shows the fragment_tingche layout as a ChargeFragment screen and keeps the parent's view setup
 * unchanged.
 */
package com.gartabex.customer.fragment;

import android.view.View;

import com.gartabex.customer.R;

public class TingCheFragment extends ChargeFragment {

    @Override
    public View createView() {
        return View.inflate(activity, R.layout.fragment_tingche, null);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
