package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getUnFinishOrderInfo: the user's rental orders not yet settled or cancelled (USER0705 settled,
 * USER0706 cancelled are finished), each with its cost (TOTAL_COST) as caculateOrderCost gives it.
 */
public class GetUnFinishOrderInfo implements Endpoint {
    static final List<String> FINISHED = Arrays.asList("USER0705", "USER0706");

    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.current().table("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (request.param("userId", "").equals(StubServer.str(order, "USER_ID"))
                    && !FINISHED.contains(StubServer.str(order, "ORDER_STATUS"))) {
                JsonObject row = order.deepCopy();
                row.addProperty("TOTAL_COST", CaculateOrderCost.total(order, LocalDateTime.now()));
                result.add(row);
            }
        }
        return result;
    }
}
