package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * generateOrderInfo: a new order of the user (userId) for the car (carId), or without one for a
 * free car of the type (carTypeId) at the site (gcarSite), with the pack (packId), the order type
 * (orderType, USER0802 a company order) and the pick-up time (ucarPreTime, now when empty). The
 * car is then no longer free. A user has one unfinished order: orderMethod USER1401 (a change of
 * car) first ends the user's order waiting for pick-up (USER0703) or in use (USER0704) as
 * cancelled (USER0706) at no cost and frees its car. The
 * order waits for the deposit (USER0701) while the deposit (the organisation's for a company
 * order) is short, else for pick-up (USER0703). Replies the order.
 */
public class GenerateOrderInfo implements Endpoint {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject car = server.find("cars", "CAR_ID", request.param("carId"));
        for (JsonElement element : server.table("cars")) {
            JsonObject row = element.getAsJsonObject();
            if (car == null && GetCarInfoByCarId.FREE.equals(StubServer.str(row, "CAR_STATE"))
                    && request.param("carTypeId", "").equals(StubServer.str(row, "CAR_TYPE_ID"))
                    && request.param("gcarSite", "").equals(StubServer.str(row, "CAR_WEBSITE"))) {
                car = row;
            }
        }
        return create(request, car);
    }

    static Object create(Request request, JsonObject car) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        JsonObject user = server.find("users", "empId", userId);
        if (user == null) {
            return Reply.fail("0", "用户不存在");
        }
        if (car == null || !GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))) {
            return Reply.fail("0", "该车辆已被出租");
        }
        JsonObject current = null;
        for (JsonElement element : server.table("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (userId.equals(StubServer.str(order, "USER_ID"))
                    && !GetUnFinishOrderInfo.FINISHED.contains(StubServer.str(order, "ORDER_STATUS"))) {
                if (current != null || !"USER1401".equals(request.param("orderMethod"))
                        || !Arrays.asList("USER0703", "USER0704").contains(StubServer.str(order, "ORDER_STATUS"))) {
                    return Reply.fail("0", "您有未完成的订单");
                }
                current = order;
            }
        }
        String now = LocalDateTime.now().format(TIME);
        if (current != null) {
            current.addProperty("ORDER_STATUS", "USER0706");
            current.addProperty("ORDER_E_TIME", now);
            current.addProperty("TOTAL_ORDER_COST", "0.00");
            current.addProperty("COST_INFO", CancelOrderList.NO_COST);
            JsonObject old = server.find("cars", "CAR_ID", StubServer.str(current, "CAR_ID"));
            if (old != null) {
                old.addProperty("CAR_STATE", GetCarInfoByCarId.FREE);
            }
        }
        boolean company = "USER0802".equals(request.param("orderType"));
        JsonObject wallet = GetWalletByUserId.wallet(userId, company ? StubServer.str(user, "orgId") : null);
        JsonObject type = server.find("carTypes", "CAR_TYPE_ID", StubServer.str(car, "CAR_TYPE_ID"));
        JsonObject site = server.find("sites", "siteId", StubServer.str(car, "CAR_WEBSITE"));
        JsonObject pack = server.find("packs", "PACK_ID", request.param("packId"));
        int number = 1001;
        while (server.find("orders", "ORDER_ID", "O" + number) != null) {
            number++;
        }
        JsonObject order = new JsonObject();
        order.addProperty("ORDER_ID", "O" + number);
        order.addProperty("USER_ID", userId);
        order.addProperty("ORDER_STATUS", wallet != null && GetWalletByUserId.depositPaid(wallet) ? "USER0703" : "USER0701");
        order.addProperty("ORDER_TYPE", request.param("orderType", "USER0801"));
        order.addProperty("ORDER_METHOD", request.param("orderMethod"));
        for (String field : new String[] {"CAR_ID", "CAR_NUM", "GPS_NUM", "CAR_TYPE_ID", "SURPLUS_DISTANCE"}) {
            order.add(field, car.get(field));
        }
        order.add("CAR_BRAND_CN", type.get("CAR_TYPE_BRAND_CN"));
        order.add("CAR_TYPE_CN", type.get("CAR_TYPE_NUM_CN"));
        order.add("MAX_MILEAGE", type.get("MAX_MILEAGE"));
        order.add("ATTA_PATH", type.get("ATTA_PATH"));
        order.add("BILLING_METHOD", type.get("BILLING_ID"));
        order.add("GCAR_SITE", site.get("siteId"));
        order.add("GCAR_SITE_NAME", site.get("siteName"));
        order.add("GCAR_SITE_ADDR", site.get("siteAddr"));
        order.addProperty("PACK_ID", pack == null ? null : StubServer.str(pack, "PACK_ID"));
        order.addProperty("PACK_METHOD", pack == null ? null : StubServer.str(pack, "PACK_NAME"));
        order.addProperty("ORDER_S_TIME", now);
        order.addProperty("UCAR_PRE_TIME", request.param("ucarPreTime", now));
        for (String field : ("ORDER_COST TOTAL_ORDER_COST RAW_ORDER_COST CHARGE_ORDER_COST PARKING_FEE SERVICE_FEE"
                + " ENERGY_FEE WALLET_INTEGRAL DISCOUNT_VOLUME COUPON_MONEY").split(" ")) {
            order.addProperty(field, "0");
        }
        for (String field : ("UCAR_TIME_S UCAR_TIME_E ORDER_E_TIME MILE_S MILE_E RCAR_SITE COST_INFO COUPON_ID"
                + " COUPON_TYPE UC_ID TICKET_NO").split(" ")) {
            order.add(field, JsonNull.INSTANCE);
        }
        server.table("orders").add(order);
        car.addProperty("CAR_STATE", GetCarInfoByCarId.IN_ORDER);
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
