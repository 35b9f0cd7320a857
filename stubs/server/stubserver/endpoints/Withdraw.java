package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * withdraw: the money (money) the payment provider is to transfer to the user's (userId) WeChat
 * change leaves the wallet's balance, recorded as a withdrawal (withdrawals: CARD_NO the user's
 * phone, NAME 微信零钱, paid out BILPACKAGE0204). More than the balance is refused. Replies the wallet.
 */
public class Withdraw implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        JsonObject wallet = server.find("wallets", "USER_ID", userId);
        double money = Double.parseDouble(request.param("money", "0"));
        if (wallet == null || money <= 0) {
            return Reply.fail("0", "提现金额无效");
        }
        if (money > wallet.get("BALANCE").getAsDouble()) {
            return Reply.fail("0", "余额不足");
        }
        wallet.addProperty("BALANCE", String.format("%.2f", wallet.get("BALANCE").getAsDouble() - money));
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("WD_ID", "W" + (1001 + server.table("withdrawals").size()));
        withdrawal.addProperty("USER_ID", userId);
        withdrawal.addProperty("CARD_NO", StubServer.str(server.find("users", "empId", userId), "mobileNo"));
        withdrawal.addProperty("NAME", "微信零钱");
        withdrawal.addProperty("MONEY", String.format("%.2f", money));
        withdrawal.addProperty("CREATE_DATE", LocalDateTime.now().format(Charge.TIME));
        withdrawal.addProperty("STATUS", "BILPACKAGE0204");
        server.table("withdrawals").add(withdrawal);
        JsonArray result = new JsonArray();
        result.add(wallet);
        return result;
    }
}
