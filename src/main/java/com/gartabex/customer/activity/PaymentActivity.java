package com.gartabex.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.utils.SimpleIon;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import payment.Payment;

/**
 * Pays an amount through the payment provider, then tells the backend (userId, money and the
 * subclass's own parameters) and closes; a withdrawal, the backend's own payout, asks the backend
 * alone.
 */
public abstract class PaymentActivity extends BaseActivity {
    protected EditText moneyInput;
    protected String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        moneyInput = (EditText) findViewById(R.id.pay_money);
        userId = AccountData.loadAccount(this).empId;
        findViewById(R.id.pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /** A fixed amount, not to be changed by the user. */
    protected void setAmount(String title, String money) {
        ((TextView) findViewById(R.id.pay_title)).setText(title);
        moneyInput.setText(money);
        moneyInput.setEnabled(false);
    }

    void pay() {
        final String money = moneyInput.getText().toString().trim();
        if (amount(money) <= 0) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                onPaid();
            }
        };
        if (payout()) {
            tellBackend(money, done);
        } else {
            transfer(money, new Runnable() {
                @Override
                public void run() {
                    tellBackend(money, done);
                }
            });
        }
    }

    private void transfer(String money, final Runnable next) {
        Payment.pay(userId + "-" + System.currentTimeMillis(), money, new Payment.Callback() {
            @Override
            public void onResult(boolean paid) {
                if (!paid) {
                    Toast.makeText(PaymentActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                next.run();
            }
        });
    }

    private void tellBackend(String money, final Runnable next) {
        Builders.Any.U request = Ion.with(PaymentActivity.this)
                .load("POST", "https://server.example/svc/v1/app/" + endpoint())
                .setBodyParameter("userId", userId)
                .setBodyParameter("money", money);
        SimpleIon.execute(PaymentActivity.this, withParameters(request)
                .as(new TypeToken<DataResult<Object>>() {}), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object result) {
                next.run();
            }
        });
    }

    /** The amount entered; 0 when it is empty or not a number. */
    private static double amount(String money) {
        try {
            return Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A withdrawal is paid out by the backend (it checks the balance); the provider takes no part. */
    protected boolean payout() {
        return false;
    }

    /** The backend endpoint that records the payment. */
    protected abstract String endpoint();

    protected Builders.Any.U withParameters(Builders.Any.U request) {
        return request;
    }

    protected void onPaid() {
        finish();
    }
}
