/*
 * Lists orders fetched page by page from getNoTicketOrderInfo, lets the user tick rows, keeps a
 * footer count and money total of the ticked rows, and passes the ticked order IDs to
 * ApplyTicketActivity. The base list fragment calls createRequest for each action and
 * createAdapter to wrap the list, while the replaceItems and appendItems overrides keep
 * currentPage in step with what is loaded. Row checkboxes and the select-all box write into the
 * shared tickets list, then notifyDataSetChanged makes TicketDataObserver recompute the count, the
 * total and checkedOrderIds. The submit button reads that total to pick a dialog and, on confirm,
 * opens the form.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.ApplyTicketActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketListFragment extends CommonListFragment<Ticket> implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
    private TextView submitButton;

    private CheckBox selectAllBox;

    private TextView moneyView;

    private TicketAdapter ticketAdapter;

    private TextView ticketCountView;

    /**
     * Page number that LoadMore will request next. Page 1 comes from Init or Refresh, so it starts
     * at 2, is reset to 2 by replaceItems and goes up by one on each append.
     */
    private int currentPage = 2;

    private int pageOffset = 0;

    private String defaultSort = "0";

    private int unusedCount = 0;

    /**
     * The same list object backs TicketAdapter once createAdapter has run, so changes here show up
     * in the rows and in the observer's totals.
     */
    private List<Ticket> tickets= new ArrayList<>();

    /**
     * Rebuilt by TicketDataObserver on every data change and read by openTicketForm, so it matches
     * the ticks as of the last notifyDataSetChanged.
     */
    List<String> checkedOrderIds;

    private TicketDataObserver dataObserver;

    String userId;

    String requestUrl;

    /**
     * Joins the ticked IDs with commas, with no leading comma: ["A1", "B2"] gives "A1,B2". It
     * needs checkedOrderIds to have been built by the observer first. The money extra is the
     * footer text as shown, not a recomputed sum.
     */
    private void openTicketForm(){
        String orderIds = "";
        for (String id : checkedOrderIds) {
            orderIds += ("".equals(orderIds) ? "" : ",") + id;
        }
        System.out.println("值orderIds" + orderIds);
        Intent intent = new Intent(getActivity(), ApplyTicketActivity.class);
        intent.putExtra("orderIds", orderIds);
        intent.putExtra("money", moneyView.getText());
        startActivity(intent);
    }

    // 收集已勾选订单的ID
    private List<String> collectCheckedOrderIds() {
        // Allocates a new list on each call instead of clearing the old one, so a list already
        // handed out is not changed afterwards.
        checkedOrderIds = new ArrayList<>();
        for (Ticket t : tickets) {
            if(t.isChecked()) {
                checkedOrderIds.add(t.ORDER_ID);
            }
        }
        System.out.println("list大小" + checkedOrderIds.size());
        return checkedOrderIds;
    }

    // 已勾选订单的金额合计
    private double sumCheckedCosts() {
        // Skips ticked rows with a null or empty cost, and any other cost must parse as a double.
        // For example, ticked costs "120.5" and "80" give 200.5.
        double totalMoney = 0;
        for (Ticket t : tickets) {
            if(t.isChecked() && t.ORDER_COST != null && t.ORDER_COST.length() > 0) {
                totalMoney += Double.parseDouble(t.ORDER_COST);
            }
        }

        return totalMoney;
    }

    private int countChecked() {
        int checkedCount = 0;
        for (Ticket t : tickets) {
            if(t.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    @Override
    void replaceItems(List<Ticket> items) {
        super.replaceItems(items);
        // A replace means page 1 was just loaded, so the next LoadMore starts again from page 2.
        currentPage = 2;
    }

    @Override
    void appendItems(List<Ticket> items) {
        super.appendItems(items);
        // Moves to the next page even when the appended list is empty.
        currentPage++;
        if (items.size()>0&& ticketAdapter!=null) {
            System.out.println("大小" + items.size());
            for (Ticket t : items) {
                // New rows take the select-all box's current state, so with select-all on, freshly
                // loaded orders count as ticked and the box stays true to the whole list.
                t.setChecked(selectAllBox.isChecked());
            }
            ticketAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected ArrayAdapter<Ticket> createAdapter(List<Ticket> items) {
        // An empty first result keeps the existing tickets list instead of adopting the empty one,
        // so tickets and the adapter always share one list.
        if(!items.isEmpty()) {
            this.tickets = items;
        }
        ticketAdapter = new TicketAdapter(getActivity(), this.tickets);
        // Registering the observer here is what keeps the footer count, total and checkedOrderIds
        // in step with every later notifyDataSetChanged.
        dataObserver = new TicketDataObserver();
        ticketAdapter.registerDataSetObserver(dataObserver);
        ticketAdapter.setCheckedListener(this);

        return ticketAdapter;
    }

    @Override
    public boolean usesPaging() {
        return true;
    }

    @Override
    protected ResponseFuture<DataResult<Ticket>> createRequest(Action action) {
        // The account is reloaded on each request, so the userId always matches the account stored
        // at that moment.
        userId = AccountData.loadAccount(getActivity()).empId;
        switch (action) {
            case Init:
                // Init and Refresh both ask for page 1 with pageIndex fixed at 10. The next
                // LoadMore then relies on currentPage having been reset to 2 by replaceItems.
                requestUrl = "https://server.carrental.example/rental/v1/app/getNoTicketOrderInfo.app?userId=" + userId + "&currentPage=1&pageIndex=10";
                return Ion.with(this).load(requestUrl)
                        .as(new TypeToken<DataResult<Ticket>>(){});

            case Refresh:
                requestUrl = "https://server.carrental.example/rental/v1/app/getNoTicketOrderInfo.app?userId=" + userId + "&currentPage=1&pageIndex=10";
                return Ion.with(this).load(requestUrl)
                        .as(new TypeToken<DataResult<Ticket>>(){});

            case LoadMore:
                // Uses currentPage as the page number, so it asks for page 2 after a replace and
                // one page higher after each append.
                requestUrl = "https://server.carrental.example/rental/v1/app/getNoTicketOrderInfo.app?userId=" + userId + "&currentPage=" + currentPage + "&pageIndex=10";
                return Ion.with(this).load(requestUrl)
                        .as(new TypeToken<DataResult<Ticket>>(){});
        }
        // Reached only for an action that matches none of the cases, and the caller then gets
        // null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ticket_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each of these views comes from fragment_ticket_list, so this must run after onCreateView
        // has returned that layout.
        moneyView = (TextView) getView().findViewById(R.id.tvoutmoney);
        submitButton = (TextView) getView().findViewById(R.id.sumbitorder);
        selectAllBox = (CheckBox) getView().findViewById(R.id.CheckBoxTicket_all);
        // The checked-change listener is the fragment itself, which ignores this box by its id.
        // The real select-all work is in the click listener below, because setChecked calls made
        // from onCheckedChanged fire checked-change but not click, so syncing the box never
        // rewrites every row.
        selectAllBox.setOnCheckedChangeListener(this);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("大小"+tickets.size());
                // Copies the box's new state into every ticket, and a single notify then lets the
                // observer recompute the totals once.
                if (tickets.size()>0&& ticketAdapter!=null) {
                    System.out.println("大小" + tickets.size());
                    for (Ticket t : tickets) {
                        if(selectAllBox.isChecked()){
                            t.setChecked(true);
                        }else {
                            t.setChecked(false);

                        }

                    }
                    ticketAdapter.notifyDataSetChanged();

                }
            }
        });
        ticketCountView = (TextView)getView().findViewById(R.id.fapiao_tv_xingcheng_number);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases on the footer total: below 200 but not 0 asks to confirm a
                // cash-on-delivery ticket, 0 only warns, and 200 or more asks to confirm. Only the
                // confirm buttons continue to openTicketForm.
                if(Double.parseDouble(moneyView.getText().toString().trim())<200&&Double.parseDouble(moneyView.getText().toString().trim())!=0) {
                    // The parseDouble calls depend on the footer holding a plain number, which the
                    // observer writes with Locale.US and two decimals. For example, "150.00" leads
                    // to this dialog and "0.00" to the warning below.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("本比金额不满200元仅支持货到付款，是否确认开取发票？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the ID list the observer built on the last data change,
                                    // which is the list openTicketForm will send.
                                    System.out.println("list大小" + checkedOrderIds.size());
                                    openTicketForm();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }else{
                    // A zero total never reaches openTicketForm, because both buttons of this
                    // dialog do nothing.
                    if (Double.parseDouble(moneyView.getText().toString().trim())==0 ){
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("发票金额不能等于0元")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }else {
                        // Reached for a total of 200 or more, for example "200.00", and confirming
                        // opens the form.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("本比金额已满200元，是否确认开取发票？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        openTicketForm();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();

                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // dataObserver is only set in createAdapter, together with ticketAdapter, so a non-null
        // observer means there is an adapter to unregister from.
        if (dataObserver != null) {
            ticketAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Looks up each row's views once when the row is inflated and wires the row checkbox to the
     * fragment's checked-change handler.
     */
    public class TicketViewHolder {
        public TextView carNumView;

        public TextView costView;

        public TextView endTimeView;

        public TextView startTimeView;

        public TextView addressView;

        public TextView statusView;

        public CheckBox checkBox;

        public TicketViewHolder(View item, CompoundButton.OnCheckedChangeListener checkedListener) {
            carNumView = (TextView)item.findViewById(R.id.ticketcarnum);
            costView = (TextView)item.findViewById(R.id.ticketmoney);
            startTimeView = (TextView)item.findViewById(R.id.tickettimes);
            endTimeView = (TextView)item.findViewById(R.id.tickettimee);
            addressView = (TextView)item.findViewById(R.id.ticketdescr);
            statusView = (TextView)item.findViewById(R.id.ticketstatus);
            checkBox = (CheckBox) item.findViewById(R.id.CheckBoxTicket);
            checkBox.setOnCheckedChangeListener(checkedListener);

        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The select-all box is handled by its click listener, so only row checkboxes are dealt
        // with here.
        if (buttonView.getId() != R.id.CheckBoxTicket_all) {
            // The tag is the row position that getView stores before setting the checkbox, and it
            // indexes straight into tickets.
            Object tag = buttonView.getTag();

            if(tag!=null && tag instanceof Integer) {
                Integer pos = (Integer)tag;
                tickets.get(pos).setChecked(isChecked);

                int checkedCount = countChecked();

                // Keeps select-all true to the rows: it becomes checked only when every ticket is
                // ticked and is cleared otherwise. Setting it here comes back through this method,
                // where the id check stops it.
                if(checkedCount==tickets.size()) {
                    selectAllBox.setChecked(true);
                }
                else {
                    selectAllBox.setChecked(false);
                }

                // The notify makes the rows redraw and makes TicketDataObserver recompute the
                // footer.
                ticketAdapter.notifyDataSetChanged();
            }
        }
    }

    private class TicketDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d("Observer", "onChanged: ");
            double totalMoney = sumCheckedCosts();
            int checkedCount = countChecked();
            // Refreshes the shared ID list here, so the submit path always reads IDs that match
            // the footer total.
            checkedOrderIds = collectCheckedOrderIds();

            ticketCountView.setText(checkedCount + "");
            // Locale.US forces a dot as the decimal separator, so the submit handler's parseDouble
            // can read it back. A total of 200.5 shows as "200.50".
            moneyView.setText(String.format(Locale.US, "%.2f", totalMoney));

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    class TicketAdapter extends ArrayAdapter<Ticket> {
        private CompoundButton.OnCheckedChangeListener checkedListener;

        public TicketAdapter(Context context, List<Ticket> tickets) {
            // Resource id 0 is passed because getView below inflates item_ticket itself and never
            // uses the base adapter's layout.
            super(context, 0, tickets);
        }

        public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
            this.checkedListener = checkedListener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TicketViewHolder holder;
            if (convertView == null) {
                // Rows are reused, so the holder is created once per inflated view and kept in its
                // tag.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_ticket, parent, false);

                holder = new TicketViewHolder(convertView, checkedListener);
                convertView.setTag(holder);

            } else {
                holder = (TicketViewHolder) convertView.getTag();
            }

            Ticket ticket = getItem(position);

            // Every field is reset to blank or to its bare label first, so a reused row never
            // shows the previous ticket's values when a field is missing.
            holder.carNumView.setText("");
            holder.costView.setText("");
            holder.endTimeView.setText("还车时间：");
            holder.addressView.setText("取车地点：");
            holder.startTimeView.setText("取车时间：");
            holder.statusView.setText("");
            // The car text is brand plus type plus a space and the plate, dropping whatever is
            // null. For example, brand "X", no type and plate "A1" give "X A1". With no brand, the
            // line stays blank.
            if(ticket.CAR_BRAND_CN!=null) {
                if(ticket.CAR_TYPE_CN!=null) {
                    if (ticket.CAR_NUM != null) {
                        holder.carNumView.setText(ticket.CAR_BRAND_CN + ticket.CAR_TYPE_CN + " " + ticket.CAR_NUM);
                    } else {
                        holder.carNumView.setText(ticket.CAR_BRAND_CN + ticket.CAR_TYPE_CN);
                    }
                } else {
                    holder.carNumView.setText(ticket.CAR_BRAND_CN + (ticket.CAR_NUM != null ? " " + ticket.CAR_NUM : ""));
                }
            }
            if(ticket.ORDER_COST !=null && ticket.ORDER_COST.length()>0) {
                holder.costView.setText("¥ " + ticket.ORDER_COST + "元");
            }
            if(ticket.ORDER_S_TIME!=null && ticket.ORDER_S_TIME.length()>0) {
                holder.startTimeView.setText("取车时间：" + ticket.ORDER_S_TIME);
            }
            if(ticket.ORDER_E_TIME !=null && ticket.ORDER_E_TIME.length()>0) {
                holder.endTimeView.setText("还车时间：" + ticket.ORDER_E_TIME);
            }
            if(ticket.GCAR_SITE_ADDR!=null && ticket.GCAR_SITE_ADDR.length()>0) {
                // Turns the two-character sequence backslash-n in the address into real line
                // breaks.
                String addr = ticket.GCAR_SITE_ADDR.replace("\\n", "\n");
                holder.addressView.setText("取车地点：" + addr);
            }

            // The tag is set before setChecked, so if rebinding fires the checked-change listener,
            // the handler writes to this row's ticket and not to a stale position.
            holder.checkBox.setTag(position);
            boolean checked = ticket.isChecked();

            holder.checkBox.setChecked(checked);

            return convertView;
        }
    }

}
