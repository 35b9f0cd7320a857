/*
 * Reaches ChangCarActivity the way a user does, by tapping ivcarchange on UseCarActivity for order
 * O1001 loaded from the stub server. The test checks that the change button moves on to
 * CarChangeActivity, with the same order, only once a reason exists. open returns only after the
 * reason spinner has an adapter, which it fills from the server's dictionary table. change taps
 * the button and asserts the next screen, so it fails when nothing starts.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.gartabex.customer.activity.CarChangeActivity;
import com.gartabex.customer.activity.ChangCarActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.model.Order;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The use-car screen's 换车 asks the reason (CAR06 codes or own words) before the new car. */
public class ChangCarActivityTest extends AppTest {

    private ChangCarActivity open() throws Exception {
        Order order = new Gson().fromJson(server.find("orders", "ORDER_ID", "O1001"), Order.class);
        Robolectric.buildActivity(UseCarActivity.class, new Intent().putExtra("order", order)).setup().get()
                .findViewById(R.id.ivcarchange).performClick();
        Intent change = nextActivity();
        assertEquals(ChangCarActivity.class.getName(), change.getComponent().getClassName());
        ChangCarActivity screen = Robolectric.buildActivity(ChangCarActivity.class, change).setup().get();
        Spinner reasons = (Spinner) screen.findViewById(R.id.reason);
        // The spinner gets its adapter only after the reasons load, so the screen is not returned
        // before that.
        assertTrue(until(() -> reasons.getAdapter() != null));
        return screen;
    }

    private static Intent change(ChangCarActivity screen) throws Exception {
        screen.findViewById(R.id.change).performClick();
        Intent next = nextActivity();
        assertEquals(CarChangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1001", ((Order) next.getSerializableExtra("order")).ORDER_ID);
        return next;
    }

    @Test
    public void aReasonIsNeededBeforeTheNewCar() throws Exception {
        loginAs("U1003");
        ChangCarActivity screen = open();
        Spinner reasons = (Spinner) screen.findViewById(R.id.reason);
        // Three reasons are offered and 车辆故障 is preselected, so the first change passes with the
        // default.
        assertEquals(3, reasons.getCount());
        assertEquals("车辆故障", reasons.getSelectedItem().toString());
        change(screen);

        // Each remove(0) takes the current first row, so the three calls drop the first three rows
        // of the original table. The reopened screen then refuses the change with 请选择或输入换车原因.
        server.table("dictionary").remove(0);
        server.table("dictionary").remove(0);
        server.table("dictionary").remove(0);
        ChangCarActivity noCodes = open();
        noCodes.findViewById(R.id.change).performClick();
        assertEquals("请选择或输入换车原因", ShadowToast.getTextOfLatestToast());
        ((EditText) noCodes.findViewById(R.id.resonother)).setText("车门打不开");
        change(noCodes);
    }
}
