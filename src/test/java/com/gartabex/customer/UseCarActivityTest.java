/*
 * Runs orders through the use-car screen against the stub server in several steps. It covers car
 * controls and their answers, cancelling a booking with and without a charge, and the evaluation
 * popup that must be sent before the car is started. It ends with returning the car either to an
 * ended order or to the charging-pile list. Orders are made by the shared helpers from a status or
 * a time and opened on a fresh screen each time, and server rows are changed between steps to
 * steer the outcome.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.photopicker.SugarFriendImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** From the use-car screen: controls through the broker, cancelling, evaluating and starting, returning. */
public class UseCarActivityTest extends OrderTest {

    private static UseCarActivity open(Order order) {
        return open(UseCarActivity.class, new Intent().putExtra("order", order));
    }

    /**
     * Resets the toast record first so the wait returns this tap's toast, not an earlier one.
     */
    private static String toastAfterClick(Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        return until(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void controlsToastTheBrokersAnswerAndCancellingWhileWaitingPaysALatePickUp() throws Exception {
        loginAs("U1003");
        locate(36.6512, 117.1201);
        UseCarActivity screen = open(order("USER0704"));
        // The navigation intent carries longitude1 117.1220, not the 117.1201 set for the user's
        // position.
        assertEquals(117.1220, navigate(screen).getDoubleExtra("longitude1", 0), 1e-9);
        for (int control : new int[] {R.id.opendoor, R.id.closedoor, R.id.sound, R.id.light}) {
            assertEquals("操作成功！", toastAfterClick(screen, control));
        }
        // Giving the car a different GPS number makes the next control come back failed.
        server.find("cars", "CAR_ID", "CAR3").addProperty("GPS_NUM", "GPS0099");
        assertEquals("操作失败！", toastAfterClick(screen, R.id.light));

        UseCarActivity onTime = open(booked(20));
        // booked(20) is cancelled without any payment screen: the screen closes and the status
        // becomes USER0706.
        cancel(onTime);
        assertTrue(until(onTime::isFinishing));
        assertEquals("USER0706", status());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The car is put in CAR0102 first; cancelling booked(-20) then opens payment for 30.00 and
        // sets the car back to CAR0101.
        server.find("cars", "CAR_ID", "CAR3").addProperty("CAR_STATE", "CAR0102");
        cancel(open(booked(-20)));
        Intent pay = nextActivity();
        assertEquals(OrderFinishPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30.00", pay.getStringExtra("money"));
        assertEquals("USER0708", ((Order) pay.getSerializableExtra("order")).ORDER_STATUS);
        assertEquals("CAR0101", server.find("cars", "CAR_ID", "CAR3").get("CAR_STATE").getAsString());
    }

    private static View evaluationPopup(PopupWindow before) throws Exception {
        return until(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Only a showing popup other than before counts, so a second evaluation is not
            // answered with the first popup, which is still recorded.
            return popup != null && popup != before && popup.isShowing() ? popup.getContentView() : null;
        });
    }

    private static String photo(String name) throws Exception {
        // A real temporary .jpg file holding its own name as bytes, so the picked path exists on
        // disk.
        File file = File.createTempFile(name, ".jpg");
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    @Test
    public void evaluationWithPhrasesAndPhotosThenTheOrderStartsAndTheDoorOpens() throws Exception {
        loginAs("U1003");
        UseCarActivity screen = open(order("USER0703"));
        screen.findViewById(R.id.usecar).performClick();
        View popup = evaluationPopup(null);
        popup.findViewById(R.id.popup_commit).performClick();
        // Sending before choosing a phrase or writing anything is refused with a toast.
        assertEquals("请评价后在用车", ShadowToast.getTextOfLatestToast());

        GridView phrases = (GridView) popup.findViewById(R.id.gv_popup);
        assertEquals(5, phrases.getCount());
        // Phrase 0 is chosen, and its text 车内整洁 is what the server later stores.
        phrases.performItemClick(phrases.getAdapter().getView(0, null, phrases), 0, 0);
        popup.findViewById(R.id.photo_picker).performClick();
        Intent pick = nextActivity();
        assertEquals(SugarFriendImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is limited to four photos.
        assertEquals(4, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("front"));
        photos.add(photo("back"));
        // Two photo paths are handed back as the selector's select_result list.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        GridView photoGrid = (GridView) popup.findViewById(R.id.gv_photopicker);
        assertEquals(2, photoGrid.getCount());
        photoGrid.performItemClick(null, 0, 0);
        // Tapping a photo opens a dialog whose delete entry drops it, leaving one of the two.
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除图片").performClick();
        assertEquals(1, photoGrid.getCount());
        popup.findViewById(R.id.popup_commit).performClick();
        alert().dismiss();
        assertEquals("车内整洁", row().get("EVA_CONTENT").getAsString());
        // The server keeps the phrase and the one remaining photo.
        assertEquals(1, row().getAsJsonArray("EVA_PHOTOS").size());

        // evaluated again: only the new words are sent
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        screen.findViewById(R.id.usecar).performClick();
        // The first popup is passed so the wait skips it.
        popup = evaluationPopup(first);
        ((EditText) popup.findViewById(R.id.ed_popup)).setText("座椅干净");
        popup.findViewById(R.id.popup_commit).performClick();
        // Reset so the success toast awaited below is the one that follows confirming.
        ShadowToast.reset();
        confirm();
        assertEquals("座椅干净", row().get("EVA_CONTENT").getAsString());
        assertEquals("操作成功！", until(ShadowToast::getTextOfLatestToast));
        // After starting, the order is USER0704, the control bar shows, the use button hides and
        // the cancel entry leaves the menu.
        assertEquals("USER0704", status());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llbottom1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.usecar).getVisibility());
        assertNull(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cancel_order));
    }

    @Test
    public void returningLocksFinishesWithTheCostOfTheMinutesAndTheLargestCouponOrGoesToAChargingPile() throws Exception {
        loginAs("U1003");
        // Two coupons, of 12 and 7, and only the larger one is applied.
        coupon("UC1801", "12");
        coupon("UC1802", "7");
        UseCarActivity screen = open(inUse(95));
        screen.findViewById(R.id.returncar).performClick();
        ChargingTest.popupView(screen, R.id.pop_jiesuan_tv_liji).performClick();
        Intent detail = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("USER0707", ((Order) detail.getSerializableExtra("order")).ORDER_STATUS);
        OrderInfoActivity info = open(OrderInfoActivity.class, detail);
        assertEquals("60.0", ((TextView) info.findViewById(R.id.ordercost)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.lv_youhuiquan).getVisibility());
        assertEquals("-12", ((TextView) info.findViewById(R.id.tv_youhuiquan_num)).getText().toString());
        // The 60.0 cost minus the 12 coupon gives 48.0 to pay, and the 7 coupon is not used.
        assertEquals("48.0", ((TextView) info.findViewById(R.id.tv_real_pay)).getText().toString());
        assertEquals("CAR0101", server.find("cars", "CAR_ID", "CAR3").get("CAR_STATE").getAsString());

        UseCarActivity toPile = open(inUse(30));
        toPile.findViewById(R.id.returncar).performClick();
        // The other popup choice sends the return to the charging-pile list instead of ending the
        // order.
        ChargingTest.popupView(toPile, R.id.pop_jiesuan_tv_chongdian).performClick();
        Intent piles = nextActivity();
        assertEquals(ChargeChongdianzhuangListActivity.class.getName(), piles.getComponent().getClassName());
        assertEquals("2", piles.getStringExtra("type"));
        assertEquals("O1001", piles.getStringExtra("orderId"));
        assertEquals("CHARGE1102", piles.getStringExtra("charge_type"));
        assertEquals("GPS0003", piles.getStringExtra("gps_num"));
        // The pile list gets the order, its charge type and the car's GPS number, and the use-car
        // screen closes.
        assertTrue(toPile.isFinishing());
    }
}
