package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * cancelOrderList: the staff member (oper) cancels the order in use (orderId) with a remark: it
 * costs nothing (USER0706), as its breakdown (COST_INFO) says, and its car (carId) is free again.
 */
public class CancelOrderList implements Endpoint {
    /** The breakdown of an order ended by cancelling at no cost. */
    static final String NO_COST = "订单已取消，未产生费用";

    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
        if (server.find("users", "empId", request.param("oper")) == null) {
            return Reply.fail("0", "请先登录");
        }
        if (order == null || !GetFeeOrderInfo.IN_USE.equals(StubServer.str(order, "ORDER_STATUS"))
                || !StubServer.str(order, "CAR_ID").equals(request.param("carId"))) {
            return Reply.fail("0", "该订单不在计费中");
        }
        end(order, "USER0706", request.param("oper"), request.param("remark", ""));
        order.addProperty("ORDER_COST", "0.00");
        order.addProperty("TOTAL_ORDER_COST", "0.00");
        order.addProperty("COST_INFO", NO_COST);
        return Reply.envelope(1, "订单已取消", new JsonArray());
    }

    /** The order ends now in the state, by the staff member, and its car is free. */
    static void end(JsonObject order, String state, String oper, String remark) {
        order.addProperty("ORDER_STATUS", state);
        order.addProperty("ORDER_E_TIME", LocalDateTime.now().format(Charge.TIME));
        order.addProperty("OPER", oper);
        order.addProperty("REMARK", remark);
        JsonObject car = StubServer.current().find("cars", "CAR_ID", StubServer.str(order, "CAR_ID"));
        car.addProperty("CAR_STATE", GetCarInfoByCarId.FREE);
    }
}
