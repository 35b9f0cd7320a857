/*
 * Shows withdrawal records in a pull-to-refresh list, ten per page. onActivityCreated sets up the
 * list labels and mode, loads page 1 and then attaches the refresh listener. Pulling from the top
 * reloads page 1 into a fresh list, and pulling from the bottom requests the next page.
 * loadWithdrawPage posts the request through SimpleIon, and its callback appends to the shared
 * records list. The adapter is rebuilt only for page 1, so later pages reuse the same adapter and
 * list.
 */
package com.gartabex.customer.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.TiXianJiLu;
import com.gartabex.customer.utils.SimpleIon;

import java.util.ArrayList;
import java.util.List;

public class TixianjiluFragment extends BaseFragment{
    private PullToRefreshListView listView;
    /**
     * Last page requested. It is reset to 1 on a top pull, raised before each bottom pull, and
     * lowered again when that page comes back empty.
     */
    private int pageNumber=1;
    /**
     * Replaced by a new list on first load and on each top pull. The page 1 callback then wraps
     * this same list in a new adapter, so later pages append into what the adapter shows.
     */
    private List<TiXianJiLu> records;
    private WithdrawAdapter adapter;

    private void initRefreshLayout() {
        // Called once, so the toggle sets the final mode from whatever mode the list starts with.
        listView = (PullToRefreshListView) getView().findViewById(R.id.lv_xxzx);
        // 在 BOTH 与 PULL_FROM_START 之间切换刷新模式
        listView.setMode(listView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START : Mode.BOTH);
        // 设置上拉刷新时，底部的文本为“加载更多”
        listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
        // 设置下拉刷新时，顶部的文本
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");

    }
    private void loadFirstPage(int page) {
        // A fresh list keeps page 1 from being appended after earlier records.
        records=new ArrayList<TiXianJiLu>();
        loadWithdrawPage(page);
    }

    private void setRefreshListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // The time of this pull is shown as the last-updated label before the request goes
                // out.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 下拉刷新操作
                if (Mode.PULL_FROM_START == listView.getCurrentMode()) {
                    records=new ArrayList<TiXianJiLu>();
                    loadWithdrawPage(1);
                    pageNumber=1;
                }
                // 上拉加载更多操作
                else if(Mode.PULL_FROM_END == listView.getCurrentMode()){
                    // Bottom pulls ask for one page past the last: from page 1, this requests page
                    // 2.
                    pageNumber++;
                    loadWithdrawPage(pageNumber);
                }


            }
        });

    }

    private void loadWithdrawPage(final int pageindex) {
        // The user id comes from the stored account on each request and is sent with the page
        // number and a pageIndex of 10 as POST form fields.
        String user=AccountData.loadAccount(getActivity()).empId;
        SimpleIon.execute(getActivity(), Ion.with(getActivity())
                .load("POST", "https://server.carrental.example/rental/v1/app/getWithdrawInfo.app")
                .setBodyParameter("userId", user)
                .setBodyParameter("currentPage", String.valueOf(pageindex))
                .setBodyParameter("pageIndex", String.valueOf(10))
                .as(new TypeToken<DataResult<TiXianJiLu>>() {
                }), new SimpleIon.ResultCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public void onResult(Object result) {
                // Results are appended to records; a new adapter over the whole list is set only
                // for page 1.
                List<TiXianJiLu> getRecords = (List<TiXianJiLu>) result;
                // Page 1 is always applied, even when empty, so the list is rebuilt and shows no
                // stale rows. An empty later page means the end was reached.
                if (!getRecords.isEmpty() || pageindex == 1) {

                    records.addAll(getRecords);
                    if (pageindex == 1) {
                        // The adapter is created only here, so a later page assumes page 1 has
                        // already returned and set it.
                        adapter=new WithdrawAdapter(records);
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();


                } else {

                    // Steps back after an empty page, so the next bottom pull asks for the same
                    // page again. For example, page 3 empty brings it back to 2, and the next pull
                    // retries 3.
                    pageNumber--;
                    Toast.makeText(getActivity(),
                            "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches so the pull indicator always stops.
                listView.onRefreshComplete();

            }
        });
    }

    /**
     * Reads the shared records list directly, so notifyDataSetChanged after an append is enough to
     * show new rows. Item ids are simply positions.
     */
    class WithdrawAdapter extends BaseAdapter{
        private List<TiXianJiLu> items;

        public WithdrawAdapter(List<TiXianJiLu> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private WithdrawViewHolder holder=null;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder and row are built only for a fresh view. Reused views get their holder
            // back from the tag.
            if (convertView == null) {
                holder = new WithdrawViewHolder();
                convertView = View.inflate(getActivity(),
                        R.layout.listview_tixianjilu_item, null);
                holder.typeView =(TextView) convertView.findViewById(R.id.tv_chongzhileixing_item);
                holder.wayView =(TextView) convertView.findViewById(R.id.tv_chongzhifangshi_item);


                holder.moneyView =(TextView) convertView.findViewById(R.id.tv_chongzhi_money);
                holder.dateView=(TextView) convertView.findViewById(R.id.tv_chongzhiriqi_item);
                holder.stateView =(TextView) convertView.findViewById(R.id.tv_chongzhistate_item);

                convertView.setTag(holder);
            } else {
                holder = (WithdrawViewHolder) convertView.getTag();
            }

            TiXianJiLu tixian=items.get(position);
            if (tixian!=null){
                // All fields are cleared first because rows are reused and any field may be null
                // for this record.
                holder.typeView.setText("");
                holder.wayView.setText("");
                holder.moneyView.setText("");
                holder.dateView.setText("");
                holder.stateView.setText("");
                // Resets the status color to the date text's color, so a reused row does not keep
                // the colors the status branches below set.
                holder.stateView.setTextColor(holder.dateView.getTextColors());
                if(tixian.CARD_NO!=null){
                    holder.typeView.setText(tixian.CARD_NO);
                }
                if (tixian.NAME!=null){
                    holder.wayView.setText(tixian.NAME);
                }
                // MONEY is shown with a minus sign, being an outgoing amount. A zero amount is
                // left blank.
                if (Double.valueOf(tixian.MONEY)!=0){
                    holder.moneyView.setText("- ¥"+tixian.MONEY);
                }
                if (tixian.CREATE_DATE!=null){
                    holder.dateView.setText(tixian.CREATE_DATE);
                }
                String status=tixian.STATUS;
                // Status codes map to labels; unlisted codes leave the label blank.
                if ("BILPACKAGE0201".equals(status)){
                    holder.stateView.setText("提现中");
                }else if ("BILPACKAGE0202".equals(status)){
                    holder.stateView.setText("已审核");
                    holder.stateView.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else if ("BILPACKAGE0203".equals(status)){
                    holder.stateView.setText("未通过审核");
                    holder.stateView.setTextColor(getResources().getColor(R.color.red));
                }else if ("BILPACKAGE0204".equals(status)){
                    holder.stateView.setText("已支付");
                    holder.stateView.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

            }


            return convertView;
        }

        class WithdrawViewHolder {
            public TextView typeView;
            public TextView wayView;
            public TextView moneyView;
            public TextView dateView;
            public TextView stateView;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragmenty_chongzhi_jilu, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the list must be found and configured before page 1 loads, since the
        // load's callback sets the adapter on it. The refresh listener is attached last.
        super.onActivityCreated(savedInstanceState);
        initRefreshLayout();
        loadFirstPage(1);
        setRefreshListener();
        }
}
