package stubserver.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getAllOrderInfo: the user's (userId) rental orders, the newest first, one page (currentPage, pageIndex = page size). */
public class GetAllOrderInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, rows("orders", request, order -> true, "ORDER_S_TIME"));
    }

    /** The rows of the table that are the user's (userId, USER_ID) and pass the test, the latest by the time field first. */
    static List<JsonObject> rows(String table, Request request, Predicate<JsonObject> test, String time) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : StubServer.current().table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (request.param("userId", "").equals(StubServer.str(row, "USER_ID")) && test.test(row)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> String.valueOf(StubServer.str(row, time))).reversed());
        return rows;
    }

}
