package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * addCarMaintenacelist: the staff member (userId) takes the free car (carId) at its site into
 * maintenance: a maintenance order (maintOrders, MAINT0101) starts now and the car is CAR0104.
 */
public class AddCarMaintenacelist implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject car = server.find("cars", "CAR_ID", request.param("carId"));
        if (server.find("users", "empId", request.param("userId")) == null) {
            return Reply.fail("0", "请先登录");
        }
        if (car == null || !GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))) {
            return Reply.fail("0", "该车辆不是空闲车辆");
        }
        JsonObject order = new JsonObject();
        order.addProperty("ORDER_ID", "M" + (1001 + server.table("maintOrders").size()));
        order.add("CAR_ID", car.get("CAR_ID"));
        order.addProperty("USER_ID", request.param("userId"));
        order.add("GCAR_SITE", car.get("CAR_WEBSITE"));
        order.addProperty("ORDER_S_TIME", LocalDateTime.now().format(Charge.TIME));
        order.addProperty("ORDER_STATUS", "MAINT0101");
        for (String field : new String[]{"ORDER_E_TIME", "RCAR_SITE", "ITEMS", "REMARK"}) {
            order.add(field, JsonNull.INSTANCE);
        }
        server.table("maintOrders").add(order);
        car.addProperty("CAR_STATE", GetSiteUnusedCars.MAINTAINED);
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
