/*
 * Shows a paged, pull-to-refresh list of charging tasks fetched from the server, and opens the
 * detail screen for a tapped task. The adapter wraps the same tasks list that loadTasks appends
 * to, so notifying it after an append is enough to show the new rows. Pulling down, or tapping the
 * no-data image, clears the list, resets currentPage to 1 and reloads. Pulling up loads the next
 * page, because each successful response advances currentPage. Every load shows a loading overlay
 * that is dismissed when the request finishes.
 */
package com.gartabex.customer.activity.charge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter2.ChargeTaskAdapter;
import com.gartabex.customer.activity.BaseActivity;
import com.gartabex.customer.model.charge.ChargeTaskBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.view.refresh.PullToRefreshBase;
import com.gartabex.customer.view.refresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChargeTaskListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView pullListView;
	private ImageView noDataImage;
	private ListView listView;
	/**
	 * Shared with the adapter. It is cleared in place rather than replaced, so the adapter keeps
	 * seeing the same list.
	 */
	private ArrayList<ChargeTaskBean> tasks = new ArrayList<>();
	private ChargeTaskAdapter adapter = null;
	/**
	 * Next page to request. It starts at 1 and is bumped after each response that reaches
	 * onSuccess.
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_task_list);
		initAdapter();
		initViews();
	}

	/**
	 * Sends its two arguments as the currentPage and pageIndex query parameters; every caller here
	 * passes pageSize as the second one.
	 */
	protected void loadTasks(int currentPage, int pageIndex) {
		LoadingOverlay.showLoading(ChargeTaskListActivity.this);

		RequestParams params = new RequestParams("https://server.carshare.example/api/v1/app/getChargeTask.app");
		params.addQueryStringParameter("currentPage", currentPage + "");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String response) {
				// Uses the qualified field because the parameter of the same name shadows it. The
				// page advances even when the response code is not "1". For example, after the
				// first load of page 1, the next pull-up requests page 2.
				ChargeTaskListActivity.this.currentPage = ChargeTaskListActivity.this.currentPage + 1;
				// Both refresh indicators are stopped before parsing, so they finish even if the
				// body is not valid JSON.
				pullListView.onPullDownRefreshComplete();
				pullListView.onPullUpRefreshComplete();
				try {
					JSONObject obj = new JSONObject(response);
					// A missing code defaults to "1", so a response without one is treated as
					// success and its result is parsed.
					String code = obj.optString("code", "1");
					String message = obj.optString("message", "");
					String result = obj.optString("result", "");
					if ("1".equals(code)) {
						Type type = new TypeToken<List<ChargeTaskBean>>() {
						}.getType();
						// Gson turns the result string into a list of beans. A null result leaves
						// the list unchanged but still hides the no-data image.
						Collection<ChargeTaskBean> page = (Collection<ChargeTaskBean>) GsonHelper.getInstance().fromJson(result, type);
						if (page != null) {
							tasks.addAll(page);
						}
						adapter.notifyDataSetChanged();
						noDataImage.setVisibility(View.GONE);
						pullListView.setVisibility(View.VISIBLE);
					} else {
						// A non-success code shows the server message and replaces the list with
						// the no-data image, which can be tapped to retry from page 1.
						ToastHelper.getInstance(getBaseContext()).showToast(message);
						noDataImage.setVisibility(View.VISIBLE);
						pullListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pullListView.onPullDownRefreshComplete();
				pullListView.onPullUpRefreshComplete();
				noDataImage.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs once the request has ended, whichever of the other callbacks ran, so the
				// overlay opened at the start of loadTasks is closed.
				LoadingOverlay.dismissLoading();
			}
		});
	}

	protected void initAdapter() {
		// Must run before initViews, which attaches this adapter and starts the first load.
		adapter = new ChargeTaskAdapter(this, tasks);
	}

	protected void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_charge_task_list_lv);
		noDataImage = (ImageView) findViewById(R.id.activity_charge_task_list_iv_nodata);
		pullListView.setPullLoadEnabled(true);
		listView = (ListView) pullListView.getRefreshableView();
		listView.setDividerHeight(0);

		listView.setAdapter(adapter);

		noDataImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tasks != null) {
					tasks.clear();
				}
				currentPage = 1;
				loadTasks(currentPage, pageSize);
			}
		});
		listView.setOnItemClickListener(this);

		// The first load, for page 1, starts as soon as the list and its listeners are wired.
		loadTasks(currentPage, pageSize);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("carshare", "onPullDownToRefresh");
				if (tasks != null) {
					tasks.clear();
				}
				currentPage = 1;
				// Stamps the refresh header with the current time before reloading from page 1.
				pullListView.setLastUpdatedLabel(DateFormatter.format2(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
				loadTasks(currentPage, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("carshare", "onPullUpToRefresh");
				if (tasks == null) {
					tasks = new ArrayList<>();
				}
				loadTasks(currentPage, pageSize);

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ChargeTaskListActivity.this, ChargeTaskDetailActivity.class);
		// Passes the bean as a Serializable extra under the key that the detail screen reads.
		intent.putExtra("charge_task", tasks.get(position));
		startActivity(intent);
	}

}
