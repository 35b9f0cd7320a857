package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getChargeOrderInfo: the user's (userId) charging order not finished (CHARGE0804): while it
 * charges (CHARGE0802) with its time, volume and cost so far; done (CHARGE0803) as it ended.
 */
public class GetChargeOrderInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        for (JsonObject order : GetAllOrderInfo.rows("chargeOrders", request,
                row -> !"CHARGE0804".equals(StubServer.str(row, "ORDER_STATUS")), "CHARGE_START_TIME")) {
            JsonObject row = order.deepCopy();
            if ("CHARGE0802".equals(StubServer.str(row, "ORDER_STATUS"))) {
                StopCharge.measure(row, LocalDateTime.now());
            }
            result.add(row);
        }
        return result;
    }
}
