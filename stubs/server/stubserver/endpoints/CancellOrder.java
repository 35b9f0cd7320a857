package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Arrays;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * cancellOrder: the user (userId) cancels the order (orderId) still waiting (USER0701-USER0703);
 * its car is free again. Cancelled after the booked pick-up time (UCAR_PRE_TIME) it costs one
 * hour of the car type (ORDER_COST) and waits for that payment (USER0708); else it is cancelled
 * (USER0706) at no cost; its breakdown (COST_INFO) says which. Replies the order.
 */
public class CancellOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
        if (order == null || !request.param("userId", "").equals(StubServer.str(order, "USER_ID"))
                || !Arrays.asList("USER0701", "USER0702", "USER0703").contains(StubServer.str(order, "ORDER_STATUS"))) {
            return Reply.fail("0", "该订单不能取消");
        }
        LocalDateTime now = LocalDateTime.now();
        String booked = StubServer.str(order, "UCAR_PRE_TIME");
        boolean late = booked != null && LocalDateTime.parse(booked, Charge.TIME).isBefore(now);
        JsonObject car = server.find("cars", "CAR_ID", StubServer.str(order, "CAR_ID"));
        JsonObject type = server.find("carTypes", "CAR_TYPE_ID", StubServer.str(car, "CAR_TYPE_ID"));
        String penalty = late ? FinishOrder.money(FinishOrder.amount(type, "UNIT_PRICE")) : "0.00";
        order.addProperty("ORDER_STATUS", late ? "USER0708" : "USER0706");
        order.addProperty("ORDER_COST", penalty);
        order.addProperty("TOTAL_ORDER_COST", penalty);
        order.addProperty("COST_INFO", late ? "超时取消：" + penalty + "元" : "预约已取消，未产生费用");
        order.addProperty("ORDER_E_TIME", now.format(Charge.TIME));
        car.addProperty("CAR_STATE", GetCarInfoByCarId.FREE);
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
