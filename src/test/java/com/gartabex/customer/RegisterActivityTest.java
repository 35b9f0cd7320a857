/*
 * Follows a new user from the login screen into RegisterActivity and opens the agreement page on
 * the way. The form's checks come in the order the screen applies them: empty number, number
 * format, missing code, unchecked agreement, then a wrong code. tapRegister() clears toasts before
 * each tap, so each check's own message is read. A correct code creates the user on the server and
 * opens UserAuthActivity with it. RegFinishActivity is checked separately to lead back to login.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.RegFinishActivity;
import com.gartabex.customer.activity.RegisterActivity;
import com.gartabex.customer.activity.ServiceAgreementActivity;
import com.gartabex.customer.activity.UserAuthActivity;
import com.gartabex.customer.model.UserTable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register a new number from the login screen, then the identity check; agreement page; RegFinish → login. */
public class RegisterActivityTest extends AppTest {
    private RegisterActivity register;

    private String tapRegister() throws Exception {
        // Clearing toasts first stops the wait from returning the previous check's message.
        ShadowToast.reset();
        register.findViewById(R.id.register).performClick();
        return until(ShadowToast::getTextOfLatestToast);
    }

    private void type(int field, String text) {
        ((EditText) register.findViewById(field)).setText(text);
    }

    @Test
    public void newNumberRegistersAndGoesToTheIdentityCheck() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, nextActivity()).setup().get();
        register.findViewById(R.id.serviceProtocol).performClick();
        Intent agreement = nextActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(page((WebView) Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get()
                .findViewById(R.id.webView_service)).contains("用户服务协议"));

        assertEquals("手机号不能为空...", tapRegister());
        type(R.id.name, "12345678901");
        // 12345678901 has 11 digits and is still refused with the 11-digit prompt.
        assertEquals("请输入您的11位手机号", tapRegister());
        type(R.id.name, "13700000007");
        assertEquals("请填写短信验证码", tapRegister());

        Button send = (Button) register.findViewById(R.id.sms_send);
        send.performClick();
        // The code is read from the server stub, waiting until the send request has reached it.
        String code = until(() -> server.verifyCode("13700000007"));
        view(register.findViewById(R.id.llyzm), "已将验证码发送到手机13700000007");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after sending, the button shows (60秒) and is disabled; after 61 more seconds
        // it reads 重新获取 and is enabled again.
        assertEquals("(60秒)", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());

        // A wrong code of the same length swaps the first digit, to 0 if it was 9 and to 9
        // otherwise, so 482913 becomes 982913 and always differs from the real code.
        type(R.id.sms_key, (code.startsWith("9") ? "0" : "9") + code.substring(1));
        // With a wrong code and the box unchecked, the agreement message comes before the code
        // check.
        assertEquals("请同意《青禾服务使用协议》", tapRegister());
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("验证码错误或已过期", tapRegister());
        type(R.id.sms_key, code);
        register.findViewById(R.id.register).performClick();

        Intent auth = nextActivity();
        assertEquals(UserAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The identity check is opened with comefrom 1 and the new user, whose empId matches the
        // server row saved with empStatus USER0101.
        assertEquals(1, auth.getIntExtra("comefrom", 0));
        UserTable user = (UserTable) auth.getSerializableExtra("user");
        JsonObject saved = server.find("users", "mobileNo", "13700000007");
        assertEquals(saved.get("empId").getAsString(), user.empId);
        assertEquals("USER0101", saved.get("empStatus").getAsString());

        RegFinishActivity finish = Robolectric.buildActivity(RegFinishActivity.class).setup().get();
        finish.findViewById(R.id.register).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
