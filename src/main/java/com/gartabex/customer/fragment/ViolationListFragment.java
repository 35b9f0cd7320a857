/*
 * Shows the signed-in user's car violations as a paged list built on CommonListFragment, with
 * createRequest building an Ion GET for each Action: Init, Refresh or LoadMore. Each URL carries
 * the saved account's empId and a page number. appendItems and replaceItems keep the page counter
 * in step, so the first load and refreshes fetch page 1 and load-more counts up from 2. Rows are
 * drawn by the inner ViolationAdapter, which caches a ViewHolder on each row view, and tapping a
 * row opens ViolationDetailActivity with that Violation.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.gartabex.customer.activity.ViolationDetailActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.model.Violation;

import java.util.List;

public class ViolationListFragment extends CommonListFragment<Violation> {

    @Override
    protected ArrayAdapter<Violation> createAdapter(List<Violation> items) {
        return new ViolationAdapter(getActivity(), items);
    }

    /**
     * Both are rewritten on every createRequest call: empId comes from the account saved on the
     * device, and url keeps the last URL built.
     */
    String url, empId;

    @Override
    protected ResponseFuture<DataResult<Violation>> createRequest(Action action) {

        ResponseFuture<DataResult<Violation>> request = null;

        // The account is loaded on every request rather than kept in a field.
        UserTable account = AccountData.loadAccount(getActivity());

        empId = account.empId;

        // Init and Refresh build the same first-page URL, and only LoadMore uses the page counter.
        // pageIndex is fixed at 10 in every case. An Action not listed here returns null.
        switch (action) {
            case Init: {
                url = "https://server.rental.example/rental/v1/app/getCarViolation.app?userId=" + empId + "&currentPage=1&pageIndex=10";
                request = Ion.with(this).load(url).as(new TypeToken<DataResult<Violation>>() {
                });
            }
            break;
            case Refresh: {
                url = "https://server.rental.example/rental/v1/app/getCarViolation.app?userId=" + empId + "&currentPage=1&pageIndex=10";
                request = Ion.with(this).load(url).as(new TypeToken<DataResult<Violation>>() {
                });
            }
            break;
            case LoadMore: {
                // With page at 2 after a refresh, this asks for currentPage=2. Each appendItems
                // call raises the counter, so the following load-more asks for 3.
                url = "https://server.rental.example/rental/v1/app/getCarViolation.app?userId=" + empId + "&currentPage=" + page + "&pageIndex=10";
                request = Ion.with(this).load(url).as(new TypeToken<DataResult<Violation>>() {
                });
            }
            break;
        }

        return request;
    }

    /**
     * Next page number for LoadMore. It starts at 2 because page 1 is what Init and Refresh fetch.
     */
    private int page = 2;

    @Override
    void appendItems(List<Violation> items) {
        super.appendItems(items);
        // The counter moves on only when items have actually been appended through this method.
        page++;
    }

    @Override
    public boolean usesPaging() {
        return true;
    }

    @Override
    void replaceItems(List<Violation> items) {
        super.replaceItems(items);
        // Back to 2, because replaced items are page 1 again.
        page = 2;
    }

    @Override
    public void showEmptyState() {

        // getView() returns the layout only after onCreateView, so this must run while the view
        // exists. It shows the no-data image and hides the title image.
        ImageView iv = (ImageView) getView().findViewById(R.id.fragmentnodata);
        ImageView iv2 = (ImageView) getView().findViewById(R.id.iv_title);

        iv.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.GONE);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_list, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // items is the list held by the superclass, and position indexes it directly.
        Violation car = items.get(position);

        final Intent intent = new Intent(getActivity(), ViolationDetailActivity.class);
        // putExtra takes the Violation only as Serializable or Parcelable, so the model must stay
        // one of those for this to compile. It is stored under the key car.
        intent.putExtra("car", car);

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    class ViolationAdapter extends ArrayAdapter<Violation> {

        public ViolationAdapter(Context context, List<Violation> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = null;
            ViewHolder holder;

            // Only new rows are inflated and given a ViewHolder. Recycled rows reuse the holder
            // stored in their tag, which saves the five findViewById lookups.
            if (convertView == null) {
                itemView = getActivity().getLayoutInflater().inflate(R.layout.item_violation, parent, false);
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }

            Violation item = getItem(position);

            // A recycled row still shows its previous item's text and status colour. Every field
            // is therefore reset to its blank label, and status takes carNum's default colours,
            // before the checks below fill in what this item has.
            holder.carNum.setText("");
            holder.money.setText("");
            holder.addr.setText("违章地点：");
            holder.time.setText("违章时间：");
            holder.status.setText("");
            holder.status.setTextColor(holder.carNum.getTextColors());

            if (item.CAR_NUM != null && item.CAR_NUM.length() > 0) {
                holder.carNum.setText(item.CAR_NUM);
            }

            if (item.VIOLA_FINE != null && item.VIOLA_FINE.length() > 0) {
                // For VIOLA_FINE 200 and VIOLA_POINT 3 this shows ¥ 200元  3分. The points appear
                // only when the fine is present.
                holder.money.setText("¥ " + item.VIOLA_FINE + "元  " + item.VIOLA_POINT + "分");
            }

            if (item.VIOLA_TIME != null && item.VIOLA_TIME.length() > 0) {
                holder.time.setText("违章时间：" + item.VIOLA_TIME);
            }

            if (item.VIOLA_ADDRESS != null && item.VIOLA_ADDRESS.length() > 0) {
                holder.addr.setText("违章地点：" + item.VIOLA_ADDRESS);
            }

            // CAR0501 shows in red, CAR0503 in green, and CAR0502 in the default colour set above.
            // Any other code leaves the status blank.
            if (item.VIOLA_STATUS != null && item.VIOLA_STATUS.length() > 0) {
                if (item.VIOLA_STATUS.equals("CAR0501")) {
                    holder.status.setText("未处理");
                    holder.status.setTextColor(Color.RED);
                } else if (item.VIOLA_STATUS.equals("CAR0502")) {
                    holder.status.setText("已处理");
                } else if (item.VIOLA_STATUS.equals("CAR0503")) {
                    holder.status.setText("审核中");
                    holder.status.setTextColor(Color.GREEN);
                }
            }

            return itemView;
        }
    }

    /**
     * Holds the five text views of one item_violation row, found once when the row is inflated.
     */
    public class ViewHolder {
        public TextView carNum, money, time, addr, status;

        public ViewHolder(View v) {

            carNum = (TextView) v.findViewById(R.id.violationcarnum);
            money = (TextView) v.findViewById(R.id.violationmoney);
            time = (TextView) v.findViewById(R.id.violationtime);
            addr = (TextView) v.findViewById(R.id.violationaddr);
            status = (TextView) v.findViewById(R.id.violationstatus);

        }
    }

}
