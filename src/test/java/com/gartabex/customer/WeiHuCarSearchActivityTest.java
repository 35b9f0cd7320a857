/*
 * Opens the car search from the super admin's title button and types into its box, counting rows
 * after each change. A plate prefix gives a first page of 10, and a pull adds an eleventh row. A
 * longer digit string narrows the list to one maintained car, whose charge row passes the site,
 * car and order. An unknown prefix shows the no-data image, and an empty box lists 10 again.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.activity.WeiHuCarSearchActivity;
import com.gartabex.customer.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The staff's car search by plate, paged; a cleared box lists all again; a maintained car's charge row passes the car and its order. */
public class WeiHuCarSearchActivityTest extends OperationsTest {

    @Test
    public void searchPagesClearsAndCharges() throws Exception {
        loginAs("U2002");
        Robolectric.buildActivity(WeiHuCarListSuperAdminActivity.class).setup().get().findViewById(R.id.title_rv_right).performClick();
        Intent open = nextActivity();
        assertEquals(WeiHuCarSearchActivity.class.getName(), open.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(WeiHuCarSearchActivity.class, open).setup().get();
        EditText box = (EditText) search.findViewById(R.id.activity_weihu_car_search_edt_search);
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.activity_weihu_car_search_lv);
        ListView cars = pull.getRefreshableView();

        box.setText("鲁A100");
        rows(cars, 10);
        // After pull is called with true, the list holds 11 rows, one more than the first page.
        pull(pull, cars, true);
        rows(cars, 11);

        // A digit string from inside the plate matches as well as a prefix does.
        box.setText("10012");
        rows(cars, 1);
        View row = row(cars, 0);
        assertEquals("鲁A10012  ---钱经理维护", text(row, R.id.adapter_weihu_car_list_search_item_tv_number));
        // The charge row passes siteId along with the name, car and order, here S3, CAR12 and
        // M1013.
        row.findViewById(R.id.adapter_weihu_car_list_search_item_lv_chongdian).performClick();
        Intent charge = nextActivity();
        assertEquals("S3", charge.getStringExtra("siteId"));
        assertEquals("高新区网点", charge.getStringExtra("siteName"));
        assertEquals("CAR12", charge.getStringExtra("carId"));
        assertEquals("M1013", charge.getStringExtra("orderId"));

        box.setText("鲁Z");
        assertTrue(until(() -> noDataShows(search.findViewById(R.id.activity_weihu_car_search_iv_nodata))));
        // Clearing the box searches again and returns the same first page of 10.
        box.setText("");
        rows(cars, 10);
    }
}
