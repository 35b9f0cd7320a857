package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * charge: the user (rechargeUser) starts charging at the pile (chargePileId) with a plugged-in gun
 * (chargeGunId, or the pile's first plugged-in one), for chargeType CHARGE1101 (car in use, carOrderId),
 * 1102 (returning a rental, carOrderId), 1103 (staff task, taskId), 1104 (own car), 1105 (maintenance).
 * It makes a charging order (CHARGE0802), the gun charges (CHARGE0704), a task is taken (TASK0102),
 * and the charge type's reward coupon, if it has one, goes to the user. A user with an unfinished
 * charging order gets code "200701".
 */
public class Charge implements Endpoint {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] TYPES = {"用车充电", "还车充电", "任务充电", "个人充电", "维护充电"};

    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String user = request.param("rechargeUser", "");
        String type = request.param("chargeType", "");
        JsonObject pile = server.find("chargePiles", "PILE_ID", request.param("chargePileId"));
        if (server.find("users", "empId", user) == null) {
            return Reply.fail("0", "请先登录");
        }
        if (pile == null || !type.matches("CHARGE110[1-5]")) {
            return Reply.fail("0", pile == null ? "未找到该充电桩" : "充电类型错误");
        }
        for (JsonElement element : server.table("chargeOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (user.equals(StubServer.str(order, "USER_ID")) && !"CHARGE0804".equals(StubServer.str(order, "ORDER_STATUS"))) {
                return Reply.fail("200701", "您有未完成的充电订单");
            }
        }
        String gunId = known(request.param("chargeGunId"));
        JsonObject gun = null;
        for (JsonElement element : pile.getAsJsonArray("GUNS")) {
            JsonObject candidate = element.getAsJsonObject();
            if (gun == null && (gunId == null ? "CHARGE0702".equals(StubServer.str(candidate, "STATUS"))
                    : gunId.equals(StubServer.str(candidate, "ID")))) {
                gun = candidate;
            }
        }
        if ("PILE0101".equals(StubServer.str(pile, "PILE_STATUS")) || gun == null || !"CHARGE0702".equals(StubServer.str(gun, "STATUS"))) {
            return Reply.fail("0", "PILE0101".equals(StubServer.str(pile, "PILE_STATUS")) ? "充电桩离线"
                    : gun != null && "CHARGE0704".equals(StubServer.str(gun, "STATUS")) ? "该充电枪正在充电" : "充电枪未插入车辆");
        }
        JsonObject task = server.find("chargeTasks", "TASK_ID", request.param("taskId"));
        if ("CHARGE1103".equals(type)) {
            if (task == null || !"TASK0101".equals(StubServer.str(task, "TASK_STATUS"))) {
                return Reply.fail("0", "该充电任务已被执行");
            }
            task.addProperty("TASK_STATUS", "TASK0102");
        }
        gun.addProperty("STATUS", "CHARGE0704");
        String now = LocalDateTime.now().format(TIME);
        String id = "CO" + (1001 + server.table("chargeOrders").size());
        JsonObject site = server.find("sites", "siteId", StubServer.str(pile, "SITE_ID"));
        JsonObject order = new JsonObject();
        order.addProperty("CHARGE_ORDER_ID", id);
        order.addProperty("USER_ID", user);
        order.addProperty("CAR_ID", known(request.param("carId")));
        order.addProperty("CAR_ORDER_ID", known(request.param("carOrderId")));
        order.addProperty("TASK_ID", task == null ? null : StubServer.str(task, "TASK_ID"));
        order.addProperty("CHARGE_PILE_ID", StubServer.str(pile, "PILE_ID"));
        order.addProperty("CHARGE_GUN_ID", StubServer.str(gun, "ID"));
        order.addProperty("CHARGE_LOG_ID", "CL" + id.substring(2));
        for (String field : new String[]{"PILE_NO", "PILE_TYPE", "PILE_TYPE_CN", "P_TYPE", "ENERGY_FEE", "SERVICE_FEE", "PARKING_FEE", "FAST_UNIT", "LOW_UINT"}) {
            order.add(field, pile.get(field));
        }
        order.addProperty("GUN_NAME", StubServer.str(gun, "NAME"));
        order.addProperty("GUN_MODEL", StubServer.str(gun, "GUN_MODEL"));
        order.addProperty("GUN_MODEL_CN", StubServer.str(gun, "GUN_MODEL"));
        order.addProperty("GUN_INFO", StubServer.str(gun, "NAME") + " " + StubServer.str(gun, "GUN_MODEL"));
        order.addProperty("SITE_NAME", StubServer.str(site, "siteName"));
        order.addProperty("CHARGE_START_TIME", now);
        order.add("CHARGE_END_TIME", JsonNull.INSTANCE);
        order.addProperty("CHARGE_TIME", "0分钟");
        order.addProperty("DATE_NOW", now);
        for (String field : new String[]{"CHARGE_STATUS", "ORDER_STATUS", "RECHARGE_STATUS"}) {
            order.addProperty(field, "CHARGE0802");
        }
        order.addProperty("ORDER_STATUS_CN", "充电中");
        order.addProperty("ORDER_TYPE", type);
        order.addProperty("ORDER_TYPE_CN", TYPES[type.charAt(9) - '1']);
        order.addProperty("RECHARGE_VOL", "0");
        order.addProperty("CHARGE_VOL", "0");
        order.addProperty("BILLING_METHOD", "按电量计费");
        order.addProperty("IS_PARKING_FEE", "0");
        order.addProperty("ORDER_COST", "0");
        for (String field : new String[]{"COUPON_ID", "COUPON_MONEY", "COUPON_TYPE", "UC_ID", "REMIND_TIME"}) {
            order.add(field, JsonNull.INSTANCE);
        }
        server.table("chargeOrders").add(order);

        JsonObject result = new JsonObject();
        result.addProperty("CHARGE_ORDER_ID", id);
        JsonObject reward = server.find("chargeRewards", "CHARGE_TYPE", type);
        if (reward != null) {
            LocalDate today = LocalDate.now();
            JsonObject coupon = reward.deepCopy();
            coupon.remove("CHARGE_TYPE");
            coupon.addProperty("UC_ID", "UC" + (1001 + server.table("chargeCoupons").size()));
            coupon.addProperty("USER_ID", user);
            coupon.addProperty("UC_STATUS", "未使用");
            coupon.addProperty("UC_DATE_S", today.toString());
            coupon.addProperty("UC_DATE_E", today.plusDays(Long.parseLong(StubServer.str(reward, "COUPON_DAYS"))).toString());
            coupon.addProperty("CHARGE_ORDER_ID", id);
            server.table("chargeCoupons").add(coupon);
            coupon.entrySet().forEach(field -> result.add(field.getKey(), field.getValue()));
        }
        JsonArray reply = new JsonArray();
        reply.add(result);
        return reply;
    }

    /** The value, or null for none (the app sends a missing id as the text "null"). */
    static String known(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }
}
