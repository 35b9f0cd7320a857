/*
 * Drives the login screen against the test server from the side menu, from a tab with comefrom 1,
 * and after the stored session expires. Each test clicks a view on NewMainActivity, reads the
 * intent Robolectric recorded, then checks the saved account and the server's session table.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.utils.AppInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with phone and SMS code from the side menu and from a tab (comefrom 1); an expired session leads back to login. */
public class LoginActivityTest extends AppTest {

    @Test
    public void menuLoginGoesHomeWhichShowsTheUsersStatus() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.menu_login).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // A wrong code keeps the login screen open, not finishing, and toasts the wrong-or-expired
        // message; only the second try with the right code moves on.
        assertFalse(logIn(login, "13800000002", false).isFinishing());
        assertEquals("提示信息：验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000002", true);
        Intent next = nextActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The account the app saved after login carries the server's user id for this phone
        // number.
        assertEquals("U1002", AccountData.loadAccount(RuntimeEnvironment.getApplication()).empId);

        home = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        view(home.findViewById(R.id.empstatus), "请尽快认证个人信息，以免影响您租车服务");
        // The home screen's latest request sent a basic authorization whose token, after the
        // six-character "basic " prefix, maps to U1002 in the server's sessions, so the new
        // session is the one in use.
        assertEquals("U1002", server.sessions.get(server.lastAuthorization.substring("basic ".length())));
    }

    @Test
    public void tabLoginReturnsToTheCaller() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.main4).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(1, login.getIntExtra("comefrom", 0));

        logIn(login, "13800000001", true);
        // Coming from a tab, a successful login starts no screen, so the caller shows again and
        // the same tab now opens the order list instead of login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.findViewById(R.id.main4).performClick();
        assertEquals(DingdanListActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        logIn(new Intent(), "13800000001", true);
        nextActivity();
        until(() -> server.find("users", "empId", "U1001").has("channelId")); // the login's push bind done
        // Clearing the server's sessions leaves the token the app still holds unknown to the
        // server, so the next request is treated as expired.
        server.sessions.clear();

        AppInitializer.init(RuntimeEnvironment.getApplication(), "com.gartabex.customer"); // a later start: push binds with the expired session
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Dialog dialog = until(ShadowDialog::getLatestDialog);
        view(dialog.getWindow().getDecorView(), "用户未登录或身份已过期，请重新登录!");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Confirming the dialog also logs the user out locally, not just opens the login screen.
        assertFalse(AccountData.isLogin(home));
    }
}
