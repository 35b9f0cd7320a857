package stubserver.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getUserCouponByUserId: the user's (userId) coupons still unused (UC_STATUS 未使用) whose term
 * (UC_DATE_S to UC_DATE_E) holds today, soonest to expire first, one page. They come from the
 * table coupons and from those won by charging (chargeCoupons), shown in the same fields. For a
 * rental order (orderId) only rental coupons (SUIT_FOR 1) whose threshold the order's cost reaches
 * and, for a car-type coupon (COUPON_TYPE USER0602), of the order's car type; for a charging order
 * (chargeOrderId) only charging coupons (SUIT_FOR 2).
 */
public class GetUserCouponByUserId implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
        String suit = order != null ? "1" : request.param("chargeOrderId", "").isEmpty() ? null : "2";
        List<JsonObject> usable = new ArrayList<>();
        for (JsonObject coupon : coupons(request.param("userId"))) {
            if (suit == null || suits(coupon, suit, order)) {
                usable.add(coupon);
            }
        }
        usable.sort(Comparator.comparing((JsonObject coupon) -> StubServer.str(coupon, "UC_DATE_E")));
        return GetRechargeInfo.page(request, usable);
    }

    /** Whether the coupon is for rentals (suit 1) or charging (2) and, for a rental order, the order can use it. */
    static boolean suits(JsonObject coupon, String suit, JsonObject order) {
        return suit.equals(StubServer.str(coupon, "SUIT_FOR")) && (order == null
                || Double.parseDouble(StubServer.str(coupon, "COUPON_THRESHOLD")) <= Double.parseDouble(StubServer.str(order, "ORDER_COST"))
                && (!"USER0602".equals(StubServer.str(coupon, "COUPON_TYPE"))
                || StubServer.str(coupon, "CAR_TYPE").equals(StubServer.str(order, "CAR_TYPE_ID"))));
    }

    /** The user's unused coupons in term today, those won by charging turned into the same fields. */
    static List<JsonObject> coupons(String userId) {
        StubServer server = StubServer.current();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : server.table("coupons")) {
            all.add(element.getAsJsonObject());
        }
        for (JsonElement element : server.table("chargeCoupons")) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            String word = StubServer.str(coupon, "COUPON_TYPE");
            boolean charging = word.contains("充电");
            coupon.addProperty("COUPON_TYPE", "USER0601");
            coupon.addProperty("COUPON_TYPE_CN", word.replaceFirst("券$", ""));
            coupon.addProperty("SUIT_FOR", charging ? "2" : "1");
            coupon.addProperty("SUIT_FOR_CN", charging ? "充电可用" : "租车可用");
            coupon.addProperty("COUPON_THRESHOLD", "0");
            coupon.addProperty("COUPON_THRESHOLD_CN", "无门槛");
            all.add(coupon);
        }
        String today = LocalDate.now().toString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject coupon : all) {
            if (StubServer.str(coupon, "USER_ID").equals(userId) && "未使用".equals(StubServer.str(coupon, "UC_STATUS"))
                    && StubServer.str(coupon, "UC_DATE_S").compareTo(today) <= 0 && StubServer.str(coupon, "UC_DATE_E").compareTo(today) >= 0) {
                mine.add(coupon);
            }
        }
        return mine;
    }
}
