package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * finishOrder: the user (userId) ends the rental order (orderId) in use (USER0704) at the return
 * site rcarSite (the pick-up site when none is given). The cost comes from the minutes of use
 * and the order's pack: its price (LUNCH_PACK) for its hours (PACK_HOURS), each further hour
 * begun at the car type's hourly price (UNIT_PRICE); without a pack every hour begun costs the
 * hourly price; the breakdown (COST_INFO) lists the rental and the order's charges. The user's
 * largest rental coupon that the order can use is applied. The order is over and waits for
 * payment (USER0707); the car is free again at the return site.
 */
public class FinishOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        return finish(request, request.param("rcarSite", null));
    }

    static Object finish(Request request, String siteId) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
        if (order == null || !userId.equals(StubServer.str(order, "USER_ID"))
                || !"USER0704".equals(StubServer.str(order, "ORDER_STATUS"))) {
            return Reply.fail("0", "该订单不在用车中");
        }
        JsonObject site = server.find("sites", "siteId", siteId == null ? StubServer.str(order, "GCAR_SITE") : siteId);
        if (site == null) {
            return Reply.fail("0", "还车网点不存在");
        }
        settle(order, site, userId);
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }

    /**
     * Settles the order now, returned at the site: its cost, the user's largest usable rental
     * coupon (as getUserCouponByUserId offers it), the amount due; it waits for payment and its
     * car is free at the site.
     */
    static void settle(JsonObject order, JsonObject site, String userId) {
        StubServer server = StubServer.current();
        LocalDateTime now = LocalDateTime.now();
        String start = StubServer.str(order, StubServer.str(order, "UCAR_TIME_S") == null ? "ORDER_S_TIME" : "UCAR_TIME_S");
        long minutes = Math.max(1, (Duration.between(LocalDateTime.parse(start, Charge.TIME), now).getSeconds() + 59) / 60);
        JsonObject car = server.find("cars", "CAR_ID", StubServer.str(order, "CAR_ID"));
        JsonObject type = server.find("carTypes", "CAR_TYPE_ID", StubServer.str(car, "CAR_TYPE_ID"));
        JsonObject pack = server.find("packs", "PACK_ID", StubServer.str(order, "PACK_ID"));
        double hourly = Double.parseDouble(StubServer.str(type, "UNIT_PRICE"));
        long packMinutes = pack == null ? 60 : 60 * Long.parseLong(StubServer.str(pack, "PACK_HOURS"));
        long extraHours = (Math.max(0, minutes - packMinutes) + 59) / 60;
        double cost = CaculateOrderCost.rentalCost(order, now);
        double charges = amount(order, "CHARGE_ORDER_COST");
        String info = "用车时长：" + minutes + "分钟\\n" + (pack == null ? "时租：" + money(hourly) + "元/小时"
                : StubServer.str(pack, "PACK_NAME") + "：" + StubServer.str(pack, "COST_REMARK"))
                + (extraHours > 0 ? "\\n超出" + extraHours + "小时×" + money(hourly) + "元" : "")
                + "\\n租车费用：" + money(cost) + "元" + (charges > 0 ? "\\n充电费用：" + money(charges) + "元" : "");

        order.addProperty("ORDER_COST", money(cost));
        JsonObject coupon = null;
        for (JsonObject row : GetUserCouponByUserId.coupons(userId)) {
            if (GetUserCouponByUserId.suits(row, "1", order)
                    && (coupon == null || amount(row, "COUPON_MONEY") > amount(coupon, "COUPON_MONEY"))) {
                coupon = row;
            }
        }
        useCoupon(order, coupon);
        order.addProperty("ORDER_STATUS", "USER0707");
        order.addProperty("UCAR_TIME_E", now.format(Charge.TIME));
        order.addProperty("ORDER_E_TIME", now.format(Charge.TIME));
        order.addProperty("RCAR_SITE", StubServer.str(site, "siteId"));
        order.addProperty("RAW_ORDER_COST", money(cost));
        order.addProperty("COST_INFO", info);
        order.addProperty("TOTAL_ORDER_COST", money(Math.max(0, cost + charges - amount(order, "COUPON_MONEY"))));
        car.addProperty("CAR_STATE", GetCarInfoByCarId.FREE);
        car.addProperty("CAR_WEBSITE", StubServer.str(site, "siteId"));
    }

    /** Puts the coupon (none when null) on the order. */
    static void useCoupon(JsonObject order, JsonObject coupon) {
        for (String field : new String[] {"UC_ID", "COUPON_ID", "COUPON_TYPE", "COUPON_MONEY"}) {
            order.add(field, coupon == null ? JsonNull.INSTANCE : coupon.get(field));
        }
    }

    static double amount(JsonObject row, String field) {
        String value = StubServer.str(row, field);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
