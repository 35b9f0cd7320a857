/*
 * Lets the user request an SMS code for a phone number and then log in with that number and the
 * six-digit code. The send button and countdownRunnable share the handler and countdown: once a
 * code is sent, the button is disabled and a once-a-second tick starts that later re-enables it. A
 * successful login saves the first returned user and binds push again. It then keeps or drops the
 * remembered phone according to the checkbox, and returns either to the caller or to the home
 * screen.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.UserLocal;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.AppInitializer;
import com.gartabex.customer.utils.CommonUtils;
import com.gartabex.customer.utils.CookieHelper;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

/**
 * Logs in with the phone number and an SMS code. The server's .AuthCookie stays in Ion's cookie
 * store and the user is saved with AccountData; comefrom 1 goes back to the caller, else home.
 */
public class LoginActivity extends BaseActivity {
    EditText phoneInput;
    EditText smsCodeInput;
    Button sendCodeButton;
    CheckBox savePhoneCheck;
    Handler handler = new Handler();
    /**
     * Seconds shown on the disabled send button; it counts down from 60 and is set back to 60 when
     * the countdown ends, ready for the next code.
     */
    int countdown = 60;

    /**
     * Each run shows the current value and posts itself one second later. After a send at t=0, the
     * button shows 60 at t=1 and counts down to 1 at t=60, then is enabled again with 重新发送 at
     * t=61.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0) {
                countdown = 60;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重新发送");
            } else {
                sendCodeButton.setText(countdown + "");
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneInput = (EditText) findViewById(R.id.name);
        smsCodeInput = (EditText) findViewById(R.id.sms_key);
        sendCodeButton = (Button) findViewById(R.id.sms_send);
        savePhoneCheck = (CheckBox) findViewById(R.id.save_pwd_check);
        // A phone remembered from an earlier login with the box ticked fills the field and ticks
        // the box again.
        String savedPhone = UserLocal.loadAccount(this).name;
        if (savedPhone != null) {
            phoneInput.setText(savedPhone);
            savePhoneCheck.setChecked(true);
        }

        findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneInput.getText().toString();
                if (!CommonUtils.isValidPhoneNumber(phoneNum)) {
                    Toast.makeText(LoginActivity.this, "请输入您的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                SimpleIon.execute(LoginActivity.this,
                        Ion.with(LoginActivity.this).load("POST", "https://server.example/svc/v1/app/getVerifyCode.app")
                                .setBodyParameter("phoneNum", phoneNum)
                                .setBodyParameter("from", "1")
                                .as(new TypeToken<DataResult<UserTable>>() {}),
                        new SimpleIon.ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                Toast.makeText(LoginActivity.this, "短信验证码已发送至您的手机...", Toast.LENGTH_SHORT).show();
                                // Disabled before the tick starts; only the tick's final run
                                // enables it again.
                                sendCodeButton.setEnabled(false);
                                // Any pending tick is removed first, so a single chain runs and
                                // the countdown moves one step per second.
                                handler.removeCallbacks(countdownRunnable);
                                handler.postDelayed(countdownRunnable, 1000);
                            }
                        });
            }
        });

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneInput.getText().toString();
                String smsCode = smsCodeInput.getText().toString();
                if (TextUtils.isEmpty(phone) || !CommonUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入您的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a length of six is checked here; the code itself goes to the server as
                // phoneCode.
                if (smsCode.length() != 6) {
                    Toast.makeText(LoginActivity.this, "请输入6位数验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                CookieHelper.clearCookies(LoginActivity.this);
                SimpleIon.execute(LoginActivity.this,
                        Ion.with(LoginActivity.this).load("POST", "https://server.example/svc/v1/app/login.app")
                                .setBodyParameter("phoneNum", phone)
                                .setBodyParameter("phoneCode", smsCode)
                                .as(new TypeToken<DataResult<UserTable>>() {}),
                        new SimpleIon.ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The callback gets the result as a list of users; an empty list
                                // counts as a failed login and leaves the screen open.
                                List<UserTable> users = (List<UserTable>) result;
                                if (users.isEmpty()) {
                                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AccountData.saveAccount(LoginActivity.this, users.get(0));
                                // Push binds again, so that its channel is stored for this user.
                                PushManager.startWork(LoginActivity.this, PushConstants.LOGIN_TYPE_API_KEY, AppInitializer.PUSH_API_KEY);
                                // When ticked, only the phone is kept (second field null), and
                                // onCreate reads it back next time; when unticked, the remembered
                                // account is deleted.
                                if (savePhoneCheck.isChecked()) {
                                    UserLocal.saveAccount(LoginActivity.this, new UserLocal(phone, null));
                                } else {
                                    UserLocal.deleteAc(LoginActivity.this);
                                }
                                // NewMainActivity passes comefrom 1 when a menu row needs a login;
                                // the screen then just closes and the caller shows again, and
                                // otherwise the home screen is started first.
                                if (getIntent().getIntExtra("comefrom", 0) != 1) {
                                    startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                                }
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Otherwise a pending tick would still run after the screen is gone and touch its button.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
