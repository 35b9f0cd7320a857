package com.gartabex.customer;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the staff's screens' tests: list rows, pulls, the confirm dialog. */
public abstract class OperationsTest extends ChargingTest {

    /** Row i of the list, as its adapter draws it (its buttons act on that row). */
    static View row(AdapterView<?> list, int i) {
        return adapter(list).getView(i, null, list);
    }

    /** The list's own adapter, without the loading header and footer handmark's list adds. */
    static Adapter adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list has that many rows. */
    static void rows(AdapterView<?> list, int count) throws Exception {
        assertTrue("never " + count + " rows", until(() -> adapter(list) != null && adapter(list).getCount() == count));
    }

    /** The list's 暂无数据 placeholder shows, taking room on the screen. */
    static boolean noDataShows(View placeholder) {
        return placeholder.isShown() && placeholder.getHeight() > 0;
    }

    /** Presses OK in the confirm dialog that is showing. */
    static void confirm() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
    }

    String state(String table, String idField, String id, String field) {
        JsonObject row = server.find(table, idField, id);
        return row.get(field).isJsonNull() ? null : row.get(field).getAsString();
    }
}
