/*
 * Lets the user move the account to a new phone number. The send button checks the typed number
 * and asks the server for an SMS code; each reply starts a countdown that keeps the button
 * disabled. The submit button checks the inputs and posts the new number, the code and the old
 * number to changePhone. When the reply arrives, changePhone stores the new number in the saved
 * account and opens the main screen. onCreate sets oldPhoneNo and binds the views before any click
 * handler reads them; handler and countdown are shared by the runnable, the send callback and
 * onDestroy.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.SendResult;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.CommonUtils;
import com.gartabex.customer.utils.CookieHelper;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class PhoneChangeActivity extends BaseActivity {


    private CheckBox savePwdCheck;
    String newPhoneNo;
    /**
     * Set only in onCreate, and only when the stored account has a mobile number; otherwise it
     * stays null when changePhone sends it.
     */
    String oldPhoneNo;
    String smsCode;
    EditText phoneInput;
    EditText smsCodeInput;
    Button sendCodeButton;
    /**
     * Created when the activity is built, so posted runnables run on that thread, where the
     * button's views are changed.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before the resend button is enabled again; set back to 60 when it reaches 0 and
     * before each new countdown.
     */
    int countdown = 60;

    // Counts the resend button down once per second, then re-enables it
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run comes 1s after the code is sent, with countdown 60. Runs show
            // 60, 59, … 1, and the run after "1" finds 0. So the button is enabled again about 61s
            // after the reply.
            if (countdown == 0) {
                countdown = 60;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重新发送");
                sendCodeButton.setBackgroundResource(R.drawable.edit_gray_btn_blue);
                sendCodeButton.setTextColor(Color.WHITE);
            } else {
                sendCodeButton.setText(countdown + "");
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };



    /**
     * Posts the new number, the stored old number and the code; SimpleIon hands the callback the
     * parsed result list.
     */
    void changePhone(final String newPhone, final String phoneCode) {

        SimpleIon.execute(this,
                Ion.with(this).load("POST", "https://server.example/svc/v1/app/changePhoneNo.app")
                        .setLogging("Login", Log.VERBOSE)
                        .setBodyParameter("newPhoneNo", newPhone)
                        .setBodyParameter("oldPhoneNo", oldPhoneNo)
                        .setBodyParameter("phoneCode", phoneCode)
                                .as(new TypeToken<DataResult<SendResult>>() {})
                ,
                new SimpleIon.ResultCallback<List<SendResult>>() {
                    @Override
                    public void onResult(List<SendResult> result) {
                        // With an empty list no message is shown, but the steps below still run.
                        if (!result.isEmpty()) {
                            SendResult smsResult = result.get(0);
                            Toast.makeText(PhoneChangeActivity.this, smsResult.errmsg + "...", Toast.LENGTH_SHORT).show();
                        }
                        // Reloads the stored account and saves it back with only mobileNo
                        // replaced.
                        UserTable ac = AccountData.loadAccount(PhoneChangeActivity.this);
                        // Uses the newPhone parameter, which is the number this request sent to
                        // the server.
                        ac.mobileNo = newPhone;
                        AccountData.saveSafeAccount(PhoneChangeActivity.this, ac);
                        startActivity(new Intent(PhoneChangeActivity.this, NewMainActivity.class));

                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);

        savePwdCheck = (CheckBox) findViewById(R.id.save_pwd_check);

        phoneInput = (EditText) findViewById(R.id.name);

        smsCodeInput = (EditText) findViewById(R.id.sms_key);
        sendCodeButton = (Button) findViewById(R.id.sms_send);
        // This local variable hides the field of the same name until the field is assigned from it
        // below.
        String oldPhoneNo = AccountData.loadAccount(PhoneChangeActivity.this).mobileNo;

        if (oldPhoneNo != null) {
            this.oldPhoneNo = oldPhoneNo;
        }


        // Opens the registration screen; the options menu item action_reg does the same.
        findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhoneChangeActivity.this, RegisterActivity.class));
            }
        });

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are stored in fields before any check, so they keep the last typed
                // input even when validation fails.
                newPhoneNo = phoneInput.getText().toString();
                smsCode = smsCodeInput.getText().toString();
                // If either field is empty, the click returns without showing a message.
                if (TextUtils.isEmpty(newPhoneNo) || TextUtils.isEmpty(smsCode))return;

                if(!CommonUtils.isValidPhoneNumber(newPhoneNo)){
                    Toast.makeText(PhoneChangeActivity.this, "请输入您的11位手机号",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked here, not whether the six characters are digits.
                if(smsCode.length() !=6){
                    Toast.makeText(PhoneChangeActivity.this, "请输入6位数验证码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                CookieHelper.clearCookies(PhoneChangeActivity.this);

                changePhone(newPhoneNo, smsCode);

            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the input field directly rather than newPhoneNo, so it works before the
                // submit button has ever been pressed.
                String phoneNum = phoneInput.getText().toString();
                if(!CommonUtils.isValidPhoneNumber(phoneNum)){
                    Toast.makeText(PhoneChangeActivity.this, "请输入您的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                SimpleIon.execute(PhoneChangeActivity.this,
                        Ion.with(PhoneChangeActivity.this).load("POST", "https://server.example/svc/v1/app/getVerifyCode.app")
                                .setLogging("Login", Log.VERBOSE)
                                .setBodyParameter("phoneNum", phoneNum)
                                .setBodyParameter("from", "2")
                                .as(new TypeToken<DataResult<UserTable>>() {}),
                        new SimpleIon.ResultCallback<List<UserTable>>() {
                            @Override
                            public void onResult(List<UserTable> result) {
                                // The callback does not inspect the result list; every reply
                                // disables the button and starts the countdown.
                                Toast.makeText(PhoneChangeActivity.this, "短信验证码已发送至您的手机...", Toast.LENGTH_SHORT).show();
                                sendCodeButton.setBackgroundResource(R.drawable.edit_gray_btn_gray);
                                sendCodeButton.setEnabled(false);
                                sendCodeButton.setTextColor(getResources().getColor(R.color.gray_sms));
                                // Removes any pending run first, so two replies cannot start two
                                // countdowns that would each count down every second.
                                handler.removeCallbacks(countdownRunnable);
                                countdown = 60;
                                handler.postDelayed(countdownRunnable, 1000);

                            }
                        });
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Removes the pending countdown so it does not run and change the button after the
        // activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_reg is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.action_reg) {
            startActivity(new Intent(this, RegisterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
