package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * stopCharge: ends the charging order (chargeOrderId) while it charges (CHARGE0802). Its gun is
 * free again (CHARGE0701); the order is done (CHARGE0803) with its end, time, volume and cost
 * ({@link #measure}), and the cost of a charge within a rental order (CAR_ORDER_ID) adds to that
 * order's CHARGE_ORDER_COST. Replies code and message (ChongdianJieshu).
 */
public class StopCharge implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("chargeOrders", "CHARGE_ORDER_ID", request.param("chargeOrderId"));
        if (order == null || !"CHARGE0802".equals(StubServer.str(order, "ORDER_STATUS"))) {
            return Reply.fail("0", "该订单不在充电中");
        }
        LocalDateTime now = LocalDateTime.now();
        measure(order, now);
        order.addProperty("CHARGE_END_TIME", now.format(Charge.TIME));
        for (String field : new String[]{"CHARGE_STATUS", "ORDER_STATUS", "RECHARGE_STATUS"}) {
            order.addProperty(field, "CHARGE0803");
        }
        order.addProperty("ORDER_STATUS_CN", "充电完成");
        JsonObject[] gun = GetChargePileList.gun(StubServer.str(order, "CHARGE_GUN_ID"));
        if (gun != null) {
            gun[0].addProperty("STATUS", "CHARGE0701");
        }
        JsonObject rental = server.find("orders", "ORDER_ID", StubServer.str(order, "CAR_ORDER_ID"));
        if (rental != null) {
            String before = StubServer.str(rental, "CHARGE_ORDER_COST");
            rental.addProperty("CHARGE_ORDER_COST", CaculateOrderCost.money((before == null ? 0 : Double.parseDouble(before))
                    + Double.parseDouble(StubServer.str(order, "ORDER_COST"))));
        }
        return Reply.envelope(1, "结束充电成功", new JsonArray());
    }

    /**
     * Writes on the charging order its time, volume and cost from its start until now: a fast pile
     * gives 30 kW, a slow one 7 kW; each 度 costs the energy and the service fee.
     */
    static void measure(JsonObject order, LocalDateTime now) {
        long minutes = Math.max(0, Duration.between(LocalDateTime.parse(StubServer.str(order, "CHARGE_START_TIME"), Charge.TIME), now).toMinutes());
        double volume = Math.round(minutes / 60.0 * (GetChargePileList.FAST.equals(StubServer.str(order, "PILE_TYPE_CN")) ? 30 : 7) * 100) / 100.0;
        double perUnit = order.get("ENERGY_FEE").getAsDouble() + order.get("SERVICE_FEE").getAsDouble();
        order.addProperty("CHARGE_TIME", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟");
        order.addProperty("RECHARGE_VOL", CaculateOrderCost.money(volume));
        order.addProperty("CHARGE_VOL", CaculateOrderCost.money(volume));
        order.addProperty("ORDER_COST", CaculateOrderCost.money(volume * perUnit));
        order.addProperty("DATE_NOW", now.format(Charge.TIME));
    }
}
