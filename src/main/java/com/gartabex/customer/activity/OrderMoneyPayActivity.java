package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Wallet;
import com.gartabex.customer.utils.SimpleIon;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.util.List;
import java.util.Locale;

/**
 * 保证金: pays the deposit still owed (the wallet's target deposit less what is paid); with an
 * order ("order") that has an ORDER_ID the order's detail opens afterwards, the order waiting for
 * pick-up as the paid deposit leaves it; else the screen only closes.
 */
public class OrderMoneyPayActivity extends PaymentActivity {
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Order) getIntent().getSerializableExtra("order");
        SimpleIon.execute(this, Ion.with(this)
                .load("https://server.example/svc/v1/app/getWalletByUserId.app?userId=" + userId)
                .as(new TypeToken<DataResult<Wallet>>() {}), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object result) {
                List<Wallet> wallets = (List<Wallet>) result;
                if (wallets.size() > 0) {
                    Wallet wallet = wallets.get(0);
                    double owed = Double.parseDouble(wallet.TARGET_EMP_DEPOSIT) - Double.parseDouble(wallet.DEPOSIT);
                    setAmount("保证金", String.format(Locale.US, "%.2f", Math.max(owed, 0)));
                }
            }
        });
    }

    @Override
    protected String endpoint() {
        return "payDeposit.app";
    }

    @Override
    protected void onPaid() {
        if (order != null && order.ORDER_ID != null) {
            order.ORDER_STATUS = "USER0703";
            Intent intent = new Intent(this, OrderInfoActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        }
        finish();
    }
}
