package com.gartabex.customer.activity;

/**
 * 提现: withdraws the amount entered from the wallet's balance.
 */
public class UserMoneyOutActivity extends PaymentActivity {

    @Override
    protected String endpoint() {
        return "withdraw.app";
    }

    @Override
    protected boolean payout() {
        return true;
    }
}
