package stubserver.endpoints;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getTradeInfo: the user's (userId) bill: recharges, payments and withdrawals together, newest
 * first, one page, in the fields the app reads them under: COUPON_TYPE_CN the kind, COUPON_MONEY
 * the amount, CAR_TYPE_BRAND_CN the state, UC_DATE_E the time.
 */
public class GetTradeInfo implements Endpoint {
    static final Map<String, String> STATES = new HashMap<>();
    static {
        String[] words = {"USER1101", "成功", "USER1102", "失败", "USER1103", "待确认", "BILPACKAGE0201", "提现中",
                "BILPACKAGE0202", "已审核", "BILPACKAGE0203", "未通过审核", "BILPACKAGE0204", "已支付"};
        for (int i = 0; i < words.length; i += 2) {
            STATES.put(words[i], words[i + 1]);
        }
    }

    @Override
    public Object handle(Request request) {
        String userId = request.param("userId");
        List<JsonObject> trades = new ArrayList<>();
        for (JsonObject row : GetRechargeInfo.mine("recharges", userId, "REC_DATE")) {
            trades.add(trade("USER1002".equals(StubServer.str(row, "REC_TYPE")) ? "保证金充值" : "余额充值",
                    row, "REC_COST", "REC_STATUS", "REC_DATE"));
        }
        for (JsonObject row : GetRechargeInfo.mine("payments", userId, "PAY_DATE")) {
            trades.add(trade("USER1702".equals(StubServer.str(row, "PAY_TYPE")) ? "保证金扣除" : "订单支付",
                    row, "PAY_BALANCE_COST", "PAY_STATUS", "PAY_DATE"));
        }
        for (JsonObject row : GetRechargeInfo.mine("withdrawals", userId, "CREATE_DATE")) {
            trades.add(trade("提现", row, "MONEY", "STATUS", "CREATE_DATE"));
        }
        trades.sort(Comparator.comparing((JsonObject trade) -> StubServer.str(trade, "UC_DATE_E")).reversed());
        return GetRechargeInfo.page(request, trades);
    }

    private static JsonObject trade(String kind, JsonObject row, String money, String state, String date) {
        JsonObject trade = new JsonObject();
        trade.addProperty("USER_ID", StubServer.str(row, "USER_ID"));
        trade.addProperty("COUPON_TYPE_CN", kind);
        trade.addProperty("COUPON_MONEY", StubServer.str(row, money));
        trade.addProperty("CAR_TYPE_BRAND_CN", STATES.get(StubServer.str(row, state)));
        trade.addProperty("UC_DATE_E", StubServer.str(row, date));
        return trade;
    }
}
