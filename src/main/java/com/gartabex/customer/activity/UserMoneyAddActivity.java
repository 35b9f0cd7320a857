package com.gartabex.customer.activity;

/**
 * 充值: tops the wallet's balance up by the amount entered.
 */
public class UserMoneyAddActivity extends PaymentActivity {

    @Override
    protected String endpoint() {
        return "recharge.app";
    }
}
