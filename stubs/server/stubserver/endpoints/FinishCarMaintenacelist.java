package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * finishCarMaintenacelist: ends the running maintenance order (orderId) of the car (carId) with
 * the items done ("A,B", at least one) and a remark; the car is free again at its site.
 */
public class FinishCarMaintenacelist implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("maintOrders", "ORDER_ID", request.param("orderId"));
        JsonObject car = server.find("cars", "CAR_ID", request.param("carId"));
        if (order == null || car == null || !"MAINT0101".equals(StubServer.str(order, "ORDER_STATUS"))
                || !StubServer.str(order, "CAR_ID").equals(StubServer.str(car, "CAR_ID"))) {
            return Reply.fail("0", "该维护订单已结束");
        }
        if (request.param("items", "").isEmpty()) {
            return Reply.fail("0", "请选择维护事项");
        }
        order.addProperty("ORDER_STATUS", "MAINT0102");
        order.addProperty("ORDER_E_TIME", LocalDateTime.now().format(Charge.TIME));
        order.add("RCAR_SITE", car.get("CAR_WEBSITE"));
        order.addProperty("ITEMS", request.param("items"));
        order.addProperty("REMARK", request.param("remark", ""));
        car.addProperty("CAR_STATE", GetCarInfoByCarId.FREE);
        return Reply.envelope(1, "维护已结束", new JsonArray());
    }
}
