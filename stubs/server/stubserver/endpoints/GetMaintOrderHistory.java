package stubserver.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getMaintOrderHistory: the staff member's (userId) maintenance orders, newest first, one page:
 * plate, start and end, the sites' names (GCAR_SITE, RCAR_SITE), the state's name, the items.
 */
public class GetMaintOrderHistory implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("maintOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (!StubServer.str(order, "USER_ID").equals(request.param("userId"))) continue;
            JsonObject row = order.deepCopy();
            row.addProperty("CAR_NUM", StubServer.str(server.find("cars", "CAR_ID", StubServer.str(order, "CAR_ID")), "CAR_NUM"));
            for (String field : new String[]{"GCAR_SITE", "RCAR_SITE"}) {
                JsonObject site = server.find("sites", "siteId", StubServer.str(order, field));
                row.addProperty(field, site == null ? null : StubServer.str(site, "siteName"));
            }
            row.add("CODE_VALUE_DESC", server.find("dictionary", "CODE_VALUE_ID", StubServer.str(order, "ORDER_STATUS")).get("CODE_VALUE_DESC"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> StubServer.str(row, "ORDER_S_TIME")).reversed());
        return GetRechargeInfo.page(request, rows);
    }
}
