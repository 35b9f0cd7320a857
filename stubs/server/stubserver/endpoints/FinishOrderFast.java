package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * finishOrderFast: the user (userId) ends the rental order (orderId) that is in use (USER0704) at
 * once, e.g. at a charging pile: it is over and waits for payment (USER0707) from now.
 */
public class FinishOrderFast implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject order = StubServer.current().find("orders", "ORDER_ID", request.param("orderId"));
        if (order == null || !request.param("userId", "").equals(StubServer.str(order, "USER_ID"))
                || !"USER0704".equals(StubServer.str(order, "ORDER_STATUS"))) {
            return Reply.fail("0", "该订单不在用车中");
        }
        String now = LocalDateTime.now().format(Charge.TIME);
        order.addProperty("ORDER_STATUS", "USER0707");
        order.addProperty("UCAR_TIME_E", now);
        order.addProperty("ORDER_E_TIME", now);
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
