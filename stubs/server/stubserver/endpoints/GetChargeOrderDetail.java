package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** getChargeOrderDetail: the charging order (chargeOrderId). */
public class GetChargeOrderDetail implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject order = StubServer.current().find("chargeOrders", "CHARGE_ORDER_ID", request.param("chargeOrderId"));
        if (order == null) {
            return Reply.fail("0", "未找到该充电订单");
        }
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
