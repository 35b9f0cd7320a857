/*
 * Shows one Goods item handed in through the fragment arguments under the key goods. The view is
 * inflated from fragment_product, and once the activity is created the price, prefixed with the
 * currency sign, and the title are written into it. Nothing is shown when the argument holds no
 * goods.
 */
package com.gartabex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Goods;

public class GoodsFragment extends BaseFragment{
	
	private void showGoods(){
		Goods mTmpGoods = (Goods)getArguments().getSerializable("goods");
		if (mTmpGoods != null){
			TextView priceView = (TextView)getView().findViewById(R.id.price);
			TextView titleView = (TextView)getView().findViewById(R.id.title);
			priceView.setText("￥"+String.valueOf(mTmpGoods.Price));
			titleView.setText(mTmpGoods.Title);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product, container, false);
	}
	

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showGoods();
	}

}
