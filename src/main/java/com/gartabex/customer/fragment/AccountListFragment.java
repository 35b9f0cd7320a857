/*
 * Shows a paged list of Coupon records for the saved account, with each row drawn by an inner
 * ArrayAdapter and a view holder. createRequest builds an Ion request to the getTradeInfo endpoint
 * with the account's empId as userId and ten records per page. Init and Refresh always ask for
 * page 1, and LoadMore asks for the page held in the page field. replaceItems resets that counter
 * to 2 and appendItems adds one, so it stays one ahead of the last page loaded.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.Coupon;
import com.gartabex.customer.model.DataResult;

import java.util.List;

public class AccountListFragment extends CommonListFragment<Coupon> {

    /**
     * Next page for LoadMore; it starts at 2 because Init and Refresh fetch page 1. Example: after
     * a refresh it is 2, a LoadMore requests currentPage=2, and the append that follows makes it
     * 3.
     */
    private int page = 2;

    String tradeInfoUrl;

    String empId ;


    @Override
    public boolean usesPaging() {
        return true;
    }

    @Override
    protected ArrayAdapter<Coupon> createAdapter(List<Coupon> items) {
        return new CouponAdapter(getActivity(), items);
    }

    /**
     * Returns a future typed as DataResult<Coupon> through a Gson TypeToken; an action matching
     * none of the three cases leaves builder null, and null is returned.
     */
    @Override
    protected com.koushikdutta.ion.future.ResponseFuture<DataResult<Coupon>> createRequest(Action action) {
        com.koushikdutta.ion.future.ResponseFuture<DataResult<Coupon>> builder = null;
        // The account is read again on every request, so userId follows whichever account is saved
        // at that moment.
        empId = AccountData.loadAccount(getActivity()).empId;
        switch (action) {

            case Init:
                tradeInfoUrl = "https://server.carshare.example/api/v1/app/getTradeInfo.app?userId="+ empId +"&currentPage=1&pageIndex=10";
                builder = Ion.with(this).load(tradeInfoUrl).as(new com.google.gson.reflect.TypeToken<DataResult<Coupon>>() {
                });
                break;
            case Refresh:
                tradeInfoUrl = "https://server.carshare.example/api/v1/app/getTradeInfo.app?userId="+ empId +"&currentPage=1&pageIndex=10";
                builder = Ion.with(this).load(tradeInfoUrl).as(new com.google.gson.reflect.TypeToken<DataResult<Coupon>>() {
                });
                break;
            case LoadMore:
                tradeInfoUrl = "https://server.carshare.example/api/v1/app/getTradeInfo.app?userId="+ empId +"&currentPage=" + page +"&pageIndex=10";
                builder = Ion.with(this).load(tradeInfoUrl).as(new com.google.gson.reflect.TypeToken<DataResult<Coupon>>() {
                });
                break;
        }

        return builder;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes a further page of results; raising page after the super call makes the next LoadMore
     * ask for the following page.
     */
    @Override
    void appendItems(List<Coupon> items) {
        super.appendItems(items);

        page++;
    }

    /**
     * A full replacement means only page 1 is showing, so the counter goes back to 2.
     */
    @Override
    void replaceItems(List<Coupon> items) {
        super.replaceItems(items);

        page = 2;
    }

    /**
     * The layout id passed to the super constructor is 0 because getView inflates item_txjl
     * itself.
     */
    class CouponAdapter extends ArrayAdapter<Coupon> {

        public CouponAdapter(Context context, List<Coupon> couponList) {
            super(context, 0, couponList);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CouponHolder holder = null;

            // A row is inflated only when the list has none to recycle; the holder is kept as the
            // view's tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_txjl, parent, false);
                holder = new CouponHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CouponHolder) convertView.getTag();
            }

            // Every field is cleared before filling because a recycled row still holds the text of
            // the item it showed last.
            Coupon childOrder = getItem(position);

            // Null or empty fields leave the TextView blank.
            holder.typeView.setText("");
            holder.moneyView.setText("");
            holder.balanceView.setText("");
            holder.timeView.setText("");
            if ((childOrder.COUPON_TYPE_CN != null) && (childOrder.COUPON_TYPE_CN.length() > 0)) {
                holder.typeView.setText(childOrder.COUPON_TYPE_CN);
            }
            if ((childOrder.COUPON_MONEY != null) && (childOrder.COUPON_MONEY.length() > 0)) {
                // A COUPON_MONEY of 50 is shown as ¥ 50元.
                holder.moneyView.setText("¥ " + childOrder.COUPON_MONEY + "元");
            }
            if ((childOrder.CAR_TYPE_BRAND_CN != null) && (childOrder.CAR_TYPE_BRAND_CN.length() > 0)) {
                holder.balanceView.setText(childOrder.CAR_TYPE_BRAND_CN);
            }
            if ((childOrder.UC_DATE_E != null) && (childOrder.UC_DATE_E.length() > 0)) {
                holder.timeView.setText(childOrder.UC_DATE_E);
            }

            return convertView;
        }
    }

    /**
     * Holds the four TextViews of one row, looked up once when that row is inflated.
     */
    public class CouponHolder {

        public TextView typeView;
        public TextView moneyView;
        public TextView balanceView;
        public TextView timeView;

        public CouponHolder(View view) {

            typeView = (TextView) view.findViewById(R.id.txfs);
            moneyView = (TextView) view.findViewById(R.id.txje);
            balanceView = (TextView) view.findViewById(R.id.zhye);
            timeView = (TextView) view.findViewById(R.id.times);

        }
    }

}
