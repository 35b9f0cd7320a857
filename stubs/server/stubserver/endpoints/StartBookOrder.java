package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * startBookOrder: the user (userId) takes the car of the order (orderId) waiting for pick-up
 * (USER0703): the order is in use (USER0704) from now. Replies an empty list, or on refusal one
 * SendResult with the reason (errmsg).
 */
public class StartBookOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject order = StubServer.current().find("orders", "ORDER_ID", request.param("orderId"));
        JsonArray result = new JsonArray();
        String refusal = order == null || !request.param("userId", "").equals(StubServer.str(order, "USER_ID"))
                ? "订单不存在" : !"USER0703".equals(StubServer.str(order, "ORDER_STATUS")) ? "该订单不是待用车订单" : null;
        if (refusal != null) {
            JsonObject sent = new JsonObject();
            sent.addProperty("error", 1);
            sent.addProperty("errmsg", refusal);
            result.add(sent);
            return result;
        }
        order.addProperty("ORDER_STATUS", "USER0704");
        order.addProperty("UCAR_TIME_S", LocalDateTime.now().format(Charge.TIME));
        return result;
    }
}
