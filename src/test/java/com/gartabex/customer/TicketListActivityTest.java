/*
 * Checks the invoice screens against the stub server in three parts. The first is the paid-order
 * list with its ticks, running sum and amount dialogs. The second is the application form's field
 * checks in order and the ticket it stores, and the third is the request history and its
 * parcel-tracking page. submit, tick and commit each tap one control and return what the screen
 * answered, so each step reads as a tap and its expected message.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.ApplyTicketActivity;
import com.gartabex.customer.activity.FaPiaoJiLuActivity;
import com.gartabex.customer.activity.KuaiDiActivity;
import com.gartabex.customer.activity.TicketListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paid orders ticked and summed, the amount rules, the invoice form, its history and parcel tracking. */
public class TicketListActivityTest extends AppTest {

    /** Taps 申请发票 and answers the dialog's message. */
    private static String submit(TicketListActivity tickets) {
        tickets.findViewById(R.id.sumbitorder).performClick();
        // The dialog is shown through the main looper, so pending work is run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Gets a fresh view for the row from the adapter and clicks its check box, so the row never
     * has to be on screen.
     */
    private static void tick(ListView list, int row) {
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.CheckBoxTicket)).performClick();
    }

    /** Taps 提交 and answers the toast. */
    private static String commit(ApplyTicketActivity form) throws Exception {
        // Reset so the wait returns the toast from this tap, not one left from an earlier commit.
        ShadowToast.reset();
        form.findViewById(R.id.commit_but).performClick();
        return until(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void ticksOrdersAndAppliesByTheAmountRules() throws Exception {
        loginAs("U1001");
        TicketListActivity tickets = Robolectric.buildActivity(TicketListActivity.class).setup().get();
        ListView list = (ListView) tickets.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        assertEquals("比亚迪E5 鲁A10004", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ticketcarnum)).getText().toString());
        // With nothing ticked the amount is zero and submitting is refused.
        assertEquals("发票金额不能等于0元", submit(tickets));

        tick(list, 0);
        assertEquals("96.50", ((TextView) tickets.findViewById(R.id.tvoutmoney)).getText().toString());
        // 96.50 is below 200, so the dialog offers only cash on delivery; its negative button
        // keeps the tick, as the next sum shows.
        assertEquals("本比金额不满200元仅支持货到付款，是否确认开取发票？", submit(tickets));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        tick(list, 1);
        // The second row adds 128.00: 96.50 + 128.00 = 224.50, which is at least 200, so the other
        // dialog shows.
        assertEquals("224.50", ((TextView) tickets.findViewById(R.id.tvoutmoney)).getText().toString());
        assertEquals("2", ((TextView) tickets.findViewById(R.id.fapiao_tv_xingcheng_number)).getText().toString());
        assertTrue(((CheckBox) tickets.findViewById(R.id.CheckBoxTicket_all)).isChecked());
        assertEquals("本比金额已满200元，是否确认开取发票？", submit(tickets));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent apply = nextActivity();
        assertEquals(ApplyTicketActivity.class.getName(), apply.getComponent().getClassName());
        // Both ticked order ids reach the form as one comma-joined string.
        assertEquals("O0902,O0901", apply.getStringExtra("orderIds"));

        ApplyTicketActivity form = Robolectric.buildActivity(ApplyTicketActivity.class, apply).setup().get();
        EditText phone = (EditText) form.findViewById(R.id.et_phone);
        assertEquals("13800000001", phone.getText().toString());
        // Cleared so that, as each field is filled in turn, the toasts show the checks run as
        // title, recipient, phone, then address.
        phone.setText("");
        assertEquals("请输入公司抬头", commit(form));
        ((EditText) form.findViewById(R.id.tvname)).setText("济南东湖科技有限公司");
        assertEquals("请输入收件人", commit(form));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        assertEquals("请输入联系电话", commit(form));
        phone.setText("13800000001");
        assertEquals("请输入联系地址", commit(form));
        ((EditText) form.findViewById(R.id.et_address)).setText("历下区经十路88号");
        assertEquals("提交申请成功", commit(form));
        JsonObject ticket = server.find("tickets", "ORDER_IDS", "O0902,O0901");
        // The stored ticket holds the form's sum and status USER1601, and its id is written onto
        // order O0901 as TICKET_NO.
        assertEquals("USER1601", ticket.get("STATUS").getAsString());
        assertEquals(224.5, ticket.get("MONEY").getAsDouble(), 0.001);
        assertEquals(ticket.get("TICKET_ID").getAsString(), server.find("orders", "ORDER_ID", "O0901").get("TICKET_NO").getAsString());
    }

    @Test
    public void historyShowsTheRequestsAndTracksTheParcel() throws Exception {
        loginAs("U1001");
        // A second request is made by copying ticket TK0901 under a new id with status USER1601,
        // so the history holds two entries.
        JsonObject asked = server.find("tickets", "TICKET_ID", "TK0901").deepCopy();
        asked.addProperty("TICKET_ID", "TK1002");
        asked.addProperty("APPLY_DATE", "2026-12-02 10:00:00");
        asked.addProperty("STATUS", "USER1601");
        server.table("tickets").add(asked);
        FaPiaoJiLuActivity history = Robolectric.buildActivity(FaPiaoJiLuActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_xxzx)).getRefreshableView();
        // The refreshable list also counts its header and footer views, so the two entries start
        // at getHeaderViewsCount.
        until(() -> list.getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        View issued = list.getAdapter().getView(first + 1, null, list);
        assertEquals("(SF1029384756)", ((TextView) issued.findViewById(R.id.tv_kuaidi_number)).getText().toString());
        // The issued row's view is passed back as the recycled view for the pending request, which
        // checks that the adapter clears the parcel number instead of keeping the old one.
        View reused = list.getAdapter().getView(first, issued, list);
        assertEquals("申请中", ((TextView) reused.findViewById(R.id.tv_state_item)).getText().toString());
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_kuaidi_number)).getText().toString());

        list.performItemClick(null, first, 0);
        // The pending request opens nothing; the issued one opens the tracking screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.performItemClick(null, first + 1, 0);
        Intent track = nextActivity();
        assertEquals(KuaiDiActivity.class.getName(), track.getComponent().getClassName());
        WebView page = (WebView) Robolectric.buildActivity(KuaiDiActivity.class, track).setup().get().findViewById(R.id.webView_about);
        // The tracking page is the parcel service's page for this carrier and number, loaded as
        // UTF-8.
        assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF1029384756#result", shadowOf(page).getLastLoadedUrl());
        assertEquals("UTF-8", page.getSettings().getDefaultTextEncodingName());
    }
}
