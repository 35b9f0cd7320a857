package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * recharge: the money the user (userId) has paid through the payment provider (money) goes to the
 * wallet's balance, recorded as a recharge (recharges: balance USER1001, third-party pay USER1203,
 * done USER1101). Replies the wallet.
 */
public class Recharge implements Endpoint {
    @Override
    public Object handle(Request request) {
        String userId = request.param("userId", "");
        JsonObject wallet = StubServer.current().find("wallets", "USER_ID", userId);
        double money = Double.parseDouble(request.param("money", "0"));
        if (wallet == null || money <= 0) {
            return Reply.fail("0", "充值金额无效");
        }
        wallet.addProperty("BALANCE", String.format("%.2f", wallet.get("BALANCE").getAsDouble() + money));
        record(userId, "USER1001", money);
        JsonArray result = new JsonArray();
        result.add(wallet);
        return result;
    }

    /** Records a recharge paid through the payment provider: into the balance (USER1001) or the deposit (USER1002). */
    static void record(String userId, String type, double money) {
        JsonObject recharge = new JsonObject();
        recharge.addProperty("REC_ID", "R" + (1001 + StubServer.current().table("recharges").size()));
        recharge.addProperty("USER_ID", userId);
        recharge.addProperty("REC_TYPE", type);
        recharge.addProperty("REC_METHOD", "USER1203");
        recharge.addProperty("REC_COST", String.format("%.2f", money));
        recharge.addProperty("REC_DATE", LocalDateTime.now().format(Charge.TIME));
        recharge.addProperty("REC_STATUS", "USER1101");
        StubServer.current().table("recharges").add(recharge);
    }
}
