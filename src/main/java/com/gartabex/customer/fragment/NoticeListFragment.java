/*
 * Shows the stored account's notices as a paged list built on CommonListFragment. createRequest
 * builds the notice URL from the account's empId and the page wanted, and NoticeAdapter draws each
 * notice's message and date. An empty first page reveals the fragmentnodata image. Tapping a row
 * opens NoticeContentActivity with that notice.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.NoticeContentActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Notice;

import java.util.List;

public class NoticeListFragment extends CommonListFragment<Notice> {

	/**
	 * Next page to fetch on LoadMore. Page 1 comes from Init and Refresh, each appended page adds
	 * one, and replaceItems resets it to 2.
	 */
	private int pageNumber = 2;
	String requestUrl,empId;
	
	/**
	 * Caches the message and time views of one row, and is stored as the row's tag.
	 */
	public class NoticeViewHolder {
		public TextView messageText;
		public TextView timeText;
		
		public NoticeViewHolder(View v)
		{
			messageText = (TextView) v.findViewById(R.id.noticemsg);
			timeText=(TextView)v.findViewById(R.id.noticetime);
		}	
	}

     class NoticeAdapter extends ArrayAdapter<Notice> {
		public NoticeAdapter(Context context, List<Notice> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeViewHolder viewHolder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_notice, parent, false);
				viewHolder = new NoticeViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NoticeViewHolder) convertView.getTag();
			}
			Notice coupon = getItem(position);
			// Both texts are cleared before filling, so a recycled row cannot keep an earlier
			// notice's message or date.
			viewHolder.messageText.setText("");
			viewHolder.timeText.setText("");
			
			if ((coupon.NOTICE_MSG != null) && (coupon.NOTICE_MSG.length() > 0)) {
				viewHolder.messageText.setText(""+coupon.NOTICE_MSG);
			}
			if ((coupon.NOTICE_DATE != null) && (coupon.NOTICE_DATE.length() > 0)) {
				viewHolder.timeText.setText("时间："+coupon.NOTICE_DATE);
			}			
			return convertView;
		}
	}

	@Override
	protected ArrayAdapter<Notice> createAdapter(List<Notice> items) {
		return new NoticeAdapter(getActivity(), items);
	}
	
	/**
	 * Called by the base class for an empty first page; fragmentnodata must be part of
	 * fragment_notice_list.
	 */
	@Override
	public void showEmptyState() {			
			ImageView nodataimg = (ImageView) getView().findViewById(R.id.fragmentnodata);
			nodataimg.setVisibility(View.VISIBLE);			
	}

	/**
	 * Init and Refresh build the same page-1 URL, while LoadMore uses pageNumber. empId is read
	 * again from the stored account on every call.
	 */
	@Override
	protected ResponseFuture<DataResult<Notice>> createRequest(Action action) {
		empId = AccountData.loadAccount(getActivity()).empId;
		ResponseFuture<DataResult<Notice>> b = null;
		switch (action) {
		case Init:
			 requestUrl = "https://server.carrental.example/api/v1/app/getNotice.app?userId="+empId+"&currentPage=1&pageIndex=10"; 
			 b = Ion.with(this).load(requestUrl)
					.as(new TypeToken<DataResult<Notice>>() {
					});
			break;
		case Refresh:
			 requestUrl = "https://server.carrental.example/api/v1/app/getNotice.app?userId="+empId+"&currentPage=1&pageIndex=10"; 
			 b = Ion.with(this).load(requestUrl)
					.as(new TypeToken<DataResult<Notice>>() {
					});
			break;
		case LoadMore:
			
			 requestUrl = "https://server.carrental.example/api/v1/app/getNotice.app?userId="+empId+"&currentPage="+pageNumber+"&pageIndex=10";
			 b = Ion.with(this).load(requestUrl)
					.as(new TypeToken<DataResult<Notice>>() {
					});
			break;

		}
		return b;
	}

	@Override
	public boolean usesPaging() {
		return true;
	}

	/**
	 * The counter advances only when a non-empty page is appended, so the next LoadMore asks for
	 * the following page.
	 */
	@Override
	void appendItems(List<Notice> items) {
		super.appendItems(items);
		pageNumber++;
	}

	@Override
	void replaceItems(List<Notice> items) {
		super.replaceItems(items);
		pageNumber = 2;
	}

	/**
	 * fragment_notice_list replaces the base layout, so it must also carry the ids that the base
	 * class looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notice_list, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a notice opens its content; the paging footer holds no notice.
		Notice notice = (Notice) parent.getItemAtPosition(position);
		if (notice != null) {
			Intent intent = new Intent(getActivity(), NoticeContentActivity.class);
			intent.putExtra("notice", notice);
			startActivity(intent);
		}
	}

}
