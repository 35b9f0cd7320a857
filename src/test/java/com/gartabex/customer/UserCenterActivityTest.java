/*
 * Runs the user centre screen through its settings in one pass. A 3 KB cache file is measured and
 * then cleared. The voice switch is stored per phone number in the zizicar preferences. The about
 * link opens a web page. Logout takes effect only on the positive button of its confirm dialog.
 * Screens built for two different users share the one preferences file, and the key a switch
 * writes follows the session active at click time.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartabex.customer.activity.AboutActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.UserCenterActivity;
import com.gartabex.customer.model.AccountData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The voice switch per phone number, cache size and clearing, about page, logout after confirming. */
public class UserCenterActivityTest extends AppTest {

    @Test
    public void switchCacheAboutAndLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file is written before the screen is built, so its size is already shown after
        // setup; 3072 bytes must read as digits with two decimals followed by KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "image.cache"))) {
            out.write(new byte[3 * 1024]);
        }
        loginAs("U1001");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView cacheSize = (TextView) centre.findViewById(R.id.cachesize);
        assertTrue(cacheSize.getText().toString().matches("\\d+\\.\\d\\dKB"));
        centre.findViewById(R.id.cleancache).performClick();
        // After clearing, the label shows the literal 0K rather than the decimal format.
        assertEquals("0K", cacheSize.getText().toString());

        centre.findViewById(R.id.main_myslipswitch).performClick();
        // The default passed to getInt is the opposite of the expected value, so the check fails
        // if the key was never written.
        assertEquals(0, app.getSharedPreferences("zizicar", Context.MODE_PRIVATE).getInt("13800000001", 1));
        loginAs("U1002");
        Robolectric.buildActivity(UserCenterActivity.class).setup().get().findViewById(R.id.main_myslipswitch).performClick();
        assertEquals(0, app.getSharedPreferences("zizicar", Context.MODE_PRIVATE).getInt("13800000002", 1));
        // centre was built under U1001, yet this click flips U1002's key back to 1, so the key is
        // taken from the session at click time.
        centre.findViewById(R.id.main_myslipswitch).performClick();
        assertEquals(1, app.getSharedPreferences("zizicar", Context.MODE_PRIVATE).getInt("13800000002", 0));

        centre.findViewById(R.id.about).performClick();
        Intent about = shadowOf(centre).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(page((WebView) Robolectric.buildActivity(AboutActivity.class, about).setup().get()
                .findViewById(R.id.webView_about)).contains("关于我们"));

        centre.findViewById(R.id.llselecttime).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's handlers run before the login state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountData.isLogin(app));
        centre.findViewById(R.id.llselecttime).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountData.isLogin(app));
        assertEquals(NewMainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // After the positive button the session is gone, NewMainActivity is started, and the
        // centre finishes.
        assertTrue(centre.isFinishing());
    }
}
