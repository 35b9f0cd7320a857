/*
 * Drives CarInfoActivity for car CAR2 against the stub server in two rounds. In the first, the
 * wallet deposit is set to 0.00, so tapping the order button raises the top-up dialog; accepting
 * it goes to OrderMoneyPayActivity, which is paid and finishes. In the second, the car screen is
 * reopened, packs are tapped and the order is placed. openCar builds the activity from the carid
 * extra and looks up the car name, the pack detail heading and the confirm button before returning
 * it. The server tables are shared state that the test edits and reads directly between steps.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gartabex.customer.activity.CarInfoActivity;
import com.gartabex.customer.activity.OrderConfActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.model.Order;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import payment.Payment;

/** The scanned car's packs (夜租 only in its hours), and an order for it once the deposit is paid. */
public class CarInfoActivityTest extends AppTest {

    private CarInfoActivity openCar(String carId) throws Exception {
        CarInfoActivity screen = Robolectric.buildActivity(CarInfoActivity.class,
                new Intent().putExtra("carid", carId)).setup().get();
        View root = screen.getWindow().getDecorView();
        view(root, "北汽EU260");
        view(root, "时租 详情：");
        view(root, "确认订单");
        return screen;
    }

    @Test
    public void ordersTheShownPackWhenTheDepositIsPaid() throws Exception {
        loginAs("U1001");
        // The zero deposit is what makes perperson raise the 保证金不足 dialog instead of placing an
        // order.
        server.find("wallets", "USER_ID", "U1001").addProperty("DEPOSIT", "0.00");
        CarInfoActivity screen = openCar("CAR2");
        screen.findViewById(R.id.perperson).performClick();
        ((AlertDialog) SimpleScannerActivityTest.dialog("保证金不足,是否充值保证金?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent pay = nextActivity();
        assertEquals(OrderMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        // The Order handed to payment carries the deposit as it stood when the button was tapped.
        assertEquals("0.00", ((Order) pay.getSerializableExtra("order")).bzj);
        OrderMoneyPayActivity deposit = Robolectric.buildActivity(OrderMoneyPayActivity.class, pay).setup().get();
        // Confirm is only tapped once pay_money shows text, that is, after the pay screen has
        // filled in its amount.
        until(() -> ((TextView) deposit.findViewById(R.id.pay_money)).length() > 0);
        // The next payment reports success, so the pay screen finishes and, as checked below,
        // starts no further screen.
        Payment.setNextPaid(true);
        deposit.findViewById(R.id.pay_confirm).performClick();
        assertTrue(until(deposit::isFinishing));
        assertNull(shadowOf(deposit).getNextStartedActivity());

        server.find("packs", "PACK_ID", "P23").addProperty("OVERH_S", "25"); // 夜租 refused at any hour
        CarInfoActivity car = openCar("CAR2");
        GridView packs = (GridView) car.findViewById(R.id.lease_type_Gridview);
        packs.performItemClick(packs.getAdapter().getView(1, null, packs), 1, 1);
        // Item 2 is the pack that the OVERH_S edit refuses. The selection therefore stays on item
        // 1, and the order below is made with P22.
        packs.performItemClick(packs.getAdapter().getView(2, null, packs), 2, 2);
        car.findViewById(R.id.perperson).performClick();
        Intent next = nextActivity();
        assertEquals(OrderConfActivity.class.getName(), next.getComponent().getClassName());
        // OrderConfActivity is reached with tag 1, the same value the car type booking passes.
        assertEquals(1, next.getIntExtra("tag", 0));
        Order order = (Order) next.getSerializableExtra("order");
        assertEquals("鲁A10002", order.CAR_NUM);
        JsonObject made = server.find("orders", "ORDER_ID", order.ORDER_ID);
        assertEquals("P22", made.get("PACK_ID").getAsString());
        assertEquals("USER1402", made.get("ORDER_METHOD").getAsString());
        // Placing the order also moves CAR2 to CAR_STATE CAR0102 on the server.
        assertEquals("CAR0102", server.find("cars", "CAR_ID", "CAR2").get("CAR_STATE").getAsString());
    }
}
