package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** chargeTimeRemind: keeps the time (chargeTime, yyyy-MM-dd HH:mm:ss) to remind of the charging order (chargeOrderId). */
public class ChargeTimeRemind implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject order = StubServer.current().find("chargeOrders", "CHARGE_ORDER_ID", request.param("chargeOrderId"));
        if (order == null) {
            return Reply.fail("0", "充电订单不存在");
        }
        try {
            LocalDateTime time = LocalDateTime.parse(request.param("chargeTime", ""), Charge.TIME);
            order.addProperty("REMIND_TIME", time.format(Charge.TIME));
        } catch (DateTimeParseException e) {
            return Reply.fail("0", "提醒时间格式错误");
        }
        return new JsonArray();
    }
}
