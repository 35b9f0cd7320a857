package stubserver.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getSiteUnusedCars: the free cars (CAR0101) of the site (siteId; the account's "S1,S3" names
 * several), one page (currentPage, pageIndex = page size), as the staff's car rows.
 */
public class GetSiteUnusedCars implements Endpoint {
    static final String MAINTAINED = "CAR0104";

    @Override
    public Object handle(Request request) {
        List<String> sites = Arrays.asList(request.param("siteId", "").split(","));
        return GetRechargeInfo.page(request, cars(car -> sites.contains(StubServer.str(car, "CAR_WEBSITE"))
                && GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))));
    }

    /** The staff's rows of the cars that pass: the car, its site, and its open maintenance order. */
    static List<JsonObject> cars(Predicate<JsonObject> filter) {
        StubServer server = StubServer.current();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (!filter.test(car)) continue;
            JsonObject row = new JsonObject();
            for (String field : new String[]{"CAR_ID", "CAR_NUM", "CAR_STATE", "CAR_VOLTAGE", "GPS_NUM", "SURPLUS_DISTANCE"}) {
                row.add(field, car.get(field));
            }
            row.add("SITE_ID", car.get("CAR_WEBSITE"));
            row.addProperty("SITE_NAME", StubServer.str(server.find("sites", "siteId", StubServer.str(car, "CAR_WEBSITE")), "siteName"));
            JsonObject order = openOrder(StubServer.str(car, "CAR_ID"));
            if (order != null) {
                row.add("ORDER_ID", order.get("ORDER_ID"));
                row.add("ORDER_S_TIME", order.get("ORDER_S_TIME"));
                row.add("USER_ID", order.get("USER_ID"));
                row.addProperty("EMP_NAME", StubServer.str(server.find("users", "empId", StubServer.str(order, "USER_ID")), "empName"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The car's maintenance order still running (MAINT0101), or null. */
    static JsonObject openOrder(String carId) {
        for (JsonElement element : StubServer.current().table("maintOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (carId.equals(StubServer.str(order, "CAR_ID")) && "MAINT0101".equals(StubServer.str(order, "ORDER_STATUS"))) {
                return order;
            }
        }
        return null;
    }

}
