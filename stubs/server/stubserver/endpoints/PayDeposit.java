package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * payDeposit: adds the paid money to the user's deposit (userId, money), recorded as a deposit
 * recharge (recharges, USER1002); once it reaches the target, the user's orders waiting for the
 * deposit (USER0701) wait for pick-up (USER0703). Replies the wallet.
 */
public class PayDeposit implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        JsonObject wallet = server.find("wallets", "USER_ID", userId);
        double money = Double.parseDouble(request.param("money", "0"));
        if (wallet == null || money <= 0) {
            return Reply.fail("0", "支付金额无效");
        }
        wallet.addProperty("DEPOSIT", String.format("%.2f", wallet.get("DEPOSIT").getAsDouble() + money));
        Recharge.record(userId, "USER1002", money);
        if (GetWalletByUserId.depositPaid(wallet)) {
            for (JsonElement element : server.table("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (userId.equals(StubServer.str(order, "USER_ID")) && "USER0701".equals(StubServer.str(order, "ORDER_STATUS"))) {
                    order.addProperty("ORDER_STATUS", "USER0703");
                }
            }
        }
        JsonArray result = new JsonArray();
        result.add(wallet);
        return result;
    }
}
