/*
 * Takes user U2001 from the user centre into PhoneChangeActivity and changes the phone number. A
 * number that is already registered is refused when a code is requested. A free number gets a
 * code, which the test reads from the server stub, and confirming it returns to NewMainActivity.
 * The checks then cover the server's user row, the session behind the stored auth cookie and the
 * locally saved account, whose level and sites must stay as they were.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.PhoneChangeActivity;
import com.gartabex.customer.activity.UserCenterActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.CookieHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change the phone number from the user centre with a code sent to the new number. */
public class PhoneChangeActivityTest extends AppTest {

    @Test
    public void newNumberKeepsLevelAndSites() throws Exception {
        loginAs("U2001");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.changephone).performClick();
        PhoneChangeActivity change = Robolectric.buildActivity(PhoneChangeActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        ((EditText) change.findViewById(R.id.name)).setText("13800000001");
        change.findViewById(R.id.sms_send).performClick();
        // 13800000001 already belongs to a user, so the send request is refused with the
        // registered-number toast.
        assertEquals("提示信息：该手机号已注册", until(ShadowToast::getTextOfLatestToast));
        ((EditText) change.findViewById(R.id.name)).setText("13900000009");
        // Clearing toasts makes the next wait return the reply to this send instead of the earlier
        // refusal.
        ShadowToast.reset();
        change.findViewById(R.id.sms_send).performClick();
        assertEquals("短信验证码已发送至您的手机...", until(ShadowToast::getTextOfLatestToast)); // its reply is in before the change's
        ((EditText) change.findViewById(R.id.sms_key)).setText(server.verifyCode("13900000009"));
        change.findViewById(R.id.login).performClick();

        Intent next = nextActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("手机号更换成功...", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", server.find("users", "empId", "U2001").get("mobileNo").getAsString());
        // The auth cookie without its basic prefix is the session key, and after the change it
        // must still map to U2001.
        assertEquals("U2001", server.sessions.get(CookieHelper.getAuthCookie(change).replaceFirst("basic ", "")));
        UserTable account = AccountData.loadAccount(change);
        assertEquals("13900000009", account.mobileNo);
        // The saved account takes the new number but keeps level USER3801, sites S1,S3 and the
        // site name.
        assertEquals("USER3801", account.userLevel);
        assertEquals("S1,S3", account.sites);
        assertEquals("东湖网点", account.siteName);
    }
}
