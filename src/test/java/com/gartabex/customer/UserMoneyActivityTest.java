/*
 * Exercises the wallet screen and its two payment screens against the server's wallets, recharges
 * and withdrawals tables. The first test reads the displayed figures and the three links. It then
 * checks the identity gate: an unverified user is sent to the identity screen, and a user under
 * review is stopped with a toast. The second test uses pay, which builds a fresh payment screen
 * and sets the provider's next outcome through Payment.setNextPaid before each confirm. It checks
 * that the balance and tables change only on success.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.activity.PaymentActivity;
import com.gartabex.customer.activity.UserAuthActivity;
import com.gartabex.customer.activity.UserMoneyActivity;
import com.gartabex.customer.activity.UserMoneyAddActivity;
import com.gartabex.customer.activity.UserMoneyOutActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import payment.Payment;

/** The wallet's figures, the identity gate, top-up and withdrawal through the payment provider. */
public class UserMoneyActivityTest extends AppTest {

    /**
     * Returns the text of a view in the wallet layout; the balance field reads empty until the
     * loaded figures are bound.
     */
    private static String text(UserMoneyActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    /** Enters the amount and confirms, the provider's payment going through or not; answers the toast. */
    private static String pay(Class<? extends PaymentActivity> screen, String money, boolean paid) throws Exception {
        // Each call builds a new screen, so no typed amount carries over between payments; the
        // paid flag is set before the click that consumes it.
        PaymentActivity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.pay_money)).setText(money);
        Payment.setNextPaid(paid);
        ShadowToast.reset();
        activity.findViewById(R.id.pay_confirm).performClick();
        return until(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void showsTheWalletAndGatesTopUpAndWithdrawal() throws Exception {
        loginAs("U1001");
        UserMoneyActivity wallet = Robolectric.buildActivity(UserMoneyActivity.class).setup().get();
        // The supplier returns null while the balance is empty, so the wait ends only on the
        // filled text.
        assertEquals("¥ 200.00", until(() -> text(wallet, R.id.kyye).isEmpty() ? null : text(wallet, R.id.kyye)));
        assertEquals("1000.00", text(wallet, R.id.bzj));
        assertEquals("50分", text(wallet, R.id.jifencount));
        assertEquals("2张", text(wallet, R.id.yhqcount));
        wallet.findViewById(R.id.addmoney).performClick();
        assertEquals(UserMoneyAddActivity.class.getName(), nextActivity().getComponent().getClassName());
        wallet.findViewById(R.id.outmoney).performClick();
        assertEquals(UserMoneyOutActivity.class.getName(), nextActivity().getComponent().getClassName());
        wallet.findViewById(R.id.ll_margin).performClick();
        assertEquals(OrderMoneyPayActivity.class.getName(), nextActivity().getComponent().getClassName());

        loginAs("U1002");
        UserMoneyActivity unverified = Robolectric.buildActivity(UserMoneyActivity.class).setup().get();
        unverified.findViewById(R.id.outmoney).performClick();
        assertEquals("请先实名认证!", ShadowToast.getTextOfLatestToast());
        assertEquals(UserAuthActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The status is changed on the server record, and the user logs in again before a new
        // wallet is built, so the new screen starts from the changed record.
        server.find("users", "empId", "U1002").addProperty("empStatus", "USER0102");
        loginAs("U1002");
        UserMoneyActivity underReview = Robolectric.buildActivity(UserMoneyActivity.class).setup().get();
        underReview.findViewById(R.id.addmoney).performClick();
        assertEquals("正在审核中，请耐心等待!", ShadowToast.getTextOfLatestToast());
        // The under-review case starts nothing: no activity is queued on the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void topUpAndWithdrawalMoveTheBalanceOnlyWhenPaid() throws Exception {
        loginAs("U1001");
        JsonArray recharges = server.table("recharges");
        int before = recharges.size();
        // The lone point is answered with the amount prompt, whatever the paid flag says.
        assertEquals("请输入金额", pay(UserMoneyAddActivity.class, ".", true)); // the field takes a lone point
        assertEquals("支付未完成", pay(UserMoneyAddActivity.class, "100", false));
        // An unpaid top-up adds no recharge row.
        assertEquals(before, recharges.size());

        assertEquals("支付成功", pay(UserMoneyAddActivity.class, "100", true));
        // 200.00 plus 100 gives 300.00; the new recharge is read at index before, the row count
        // taken earlier.
        assertEquals("300.00", server.find("wallets", "USER_ID", "U1001").get("BALANCE").getAsString());
        JsonObject recharge = recharges.get(before).getAsJsonObject();
        assertEquals("U1001", recharge.get("USER_ID").getAsString());
        assertEquals("100.00", recharge.get("REC_COST").getAsString());

        // 500 exceeds the 300.00 balance, so the withdrawal is refused.
        assertEquals("提示信息：余额不足", pay(UserMoneyOutActivity.class, "500", false));
        assertEquals("支付成功", pay(UserMoneyOutActivity.class, "120.5", false)); // the backend pays out; the provider takes no part
        // 300.00 minus 120.5 leaves 179.50, and the withdrawal row stores the amount with two
        // decimals as 120.50.
        assertEquals("179.50", server.find("wallets", "USER_ID", "U1001").get("BALANCE").getAsString());
        JsonArray withdrawals = server.table("withdrawals");
        assertEquals("120.50", withdrawals.get(withdrawals.size() - 1).getAsJsonObject().get("MONEY").getAsString());

        UserMoneyActivity wallet = Robolectric.buildActivity(UserMoneyActivity.class).setup().get();
        // A new wallet screen reads the reduced balance back from the server.
        assertEquals("¥ 179.50", until(() -> text(wallet, R.id.kyye).isEmpty() ? null : text(wallet, R.id.kyye)));
    }
}
