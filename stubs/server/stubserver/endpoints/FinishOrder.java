package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * finishOrder, only as far as returning a car at a parking lock needs: the user's order in use
 * (USER0704) ends at site rcarSite and awaits payment (USER0707). It computes no costs.
 */
public class FinishOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject order = StubServer.current().find("orders", "ORDER_ID", request.param("orderId"));
        if (order == null || !StubServer.str(order, "USER_ID").equals(request.param("userId"))) {
            return Reply.fail("0", "订单不存在");
        }
        if (!"USER0704".equals(StubServer.str(order, "ORDER_STATUS"))) {
            return Reply.fail("0", "订单未在用车中");
        }
        order.addProperty("ORDER_STATUS", "USER0707");
        order.addProperty("RCAR_SITE", request.param("rcarSite"));
        order.addProperty("ORDER_E_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
