package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * finishOrderList: the staff member (userId) settles the order in use (orderId) with a remark, as
 * finishOrderFast settles it: its cost so far, coupon and amount due; it waits for payment
 * (USER0707), its car is free.
 */
public class FinishOrderList implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
        if (server.find("users", "empId", request.param("userId")) == null) {
            return Reply.fail("0", "请先登录");
        }
        if (order == null || !GetFeeOrderInfo.IN_USE.equals(StubServer.str(order, "ORDER_STATUS"))) {
            return Reply.fail("0", "该订单不在计费中");
        }
        order.add("MILE_E", server.find("cars", "CAR_ID", StubServer.str(order, "CAR_ID")).get("MILEAGE"));
        FinishOrder.settle(order, server.find("sites", "siteId", StubServer.str(order, "GCAR_SITE")), StubServer.str(order, "USER_ID"));
        CancelOrderList.end(order, "USER0707", request.param("userId"), request.param("remark", ""));
        return Reply.envelope(1, "订单已结算", new JsonArray());
    }
}
