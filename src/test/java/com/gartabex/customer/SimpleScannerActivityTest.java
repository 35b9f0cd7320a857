/*
 * Reaches the scanner from the main screen's menu button and feeds it car codes directly: a rented
 * car brings up a message dialog, and a free one opens the car screen with its id.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gartabex.customer.activity.CarInfoActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.qrcode.SimpleScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The side menu's scanner; a scanned car code opens the car when it is free. */
public class SimpleScannerActivityTest extends AppTest {

    @Test
    public void freeCarOpensRentedCarIsRefused() throws Exception {
        loginAs("U1001");
        Robolectric.buildActivity(NewMainActivity.class).setup().get().findViewById(R.id.menu_scan).performClick();
        Intent scan = nextActivity();
        assertEquals(SimpleScannerActivity.class.getName(), scan.getComponent().getClassName());
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, scan).setup().get();
        // CAR3 is the rented car here, and the refusal comes as a dialog that is waited for by its
        // text.
        scanner.handleResult(new Result("CAR3", null, null, BarcodeFormat.QR_CODE));
        assertNotNull(dialog("该车辆已被出租。"));

        scanner.handleResult(new Result("CAR2", null, null, BarcodeFormat.QR_CODE));
        Intent next = nextActivity();
        assertEquals(CarInfoActivity.class.getName(), next.getComponent().getClassName());
        // The scanned text is passed on as the carid extra.
        assertEquals("CAR2", next.getStringExtra("carid"));
    }

    /** The dialog showing the message, once it shows. */
    static Dialog dialog(String message) throws Exception {
        // Polls the latest dialog and returns it only when its message view holds exactly the
        // text, so an older or different dialog keeps the wait going.
        return until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView shown = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
            return shown != null && message.equals(shown.getText().toString()) ? dialog : null;
        });
    }
}
