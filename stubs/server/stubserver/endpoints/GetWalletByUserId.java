package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getWalletByUserId: the user's wallet (userId): DEPOSIT, TARGET_EMP_DEPOSIT, BALANCE, NTEGRAL,
 * COUPON_COUNT (the coupons getUserCouponByUserId lists)...; with an organisation (orgId) also
 * ORG_DEPOSIT_STATUS, "unenough" while the organisation's deposit is below its target, else
 * "enough".
 */
public class GetWalletByUserId implements Endpoint {
    @Override
    public Object handle(Request request) {
        String orgId = request.param("orgId", "");
        if (!orgId.isEmpty() && StubServer.current().find("orgs", "ORG_ID", orgId) == null) {
            return Reply.fail("0", "组织机构不存在");
        }
        JsonArray result = new JsonArray();
        JsonObject wallet = wallet(request.param("userId"), orgId);
        if (wallet != null) {
            result.add(wallet);
        }
        return result;
    }

    /** A copy of the user's wallet, with the organisation's deposit status; null for no wallet. */
    static JsonObject wallet(String userId, String orgId) {
        JsonObject wallet = StubServer.current().find("wallets", "USER_ID", userId);
        if (wallet == null) {
            return null;
        }
        wallet = wallet.deepCopy();
        wallet.addProperty("COUPON_COUNT", String.valueOf(GetUserCouponByUserId.coupons(userId).size()));
        JsonObject org = StubServer.current().find("orgs", "ORG_ID", orgId);
        if (org != null) {
            wallet.addProperty("ORG_DEPOSIT_STATUS", org.get("DEPOSIT").getAsDouble()
                    < org.get("TARGET_DEPOSIT").getAsDouble() ? "unenough" : "enough");
        }
        return wallet;
    }

    /** Whether the deposit is paid: the organisation's for a company order, else the user's. */
    static boolean depositPaid(JsonObject wallet) {
        if (wallet.has("ORG_DEPOSIT_STATUS")) {
            return "enough".equals(StubServer.str(wallet, "ORG_DEPOSIT_STATUS"));
        }
        return wallet.get("DEPOSIT").getAsDouble() >= wallet.get("TARGET_EMP_DEPOSIT").getAsDouble();
    }
}
