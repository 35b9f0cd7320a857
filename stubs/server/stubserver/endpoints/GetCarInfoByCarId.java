package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getCarInfoByCarId: the car (carId) with its type's fields, its brand and model (CAR_BRAND_CN,
 * CAR_TYPE_CN) and its site's name (CAR_WEBSITE_CN); CAR_STATE CAR0101 is free, CAR0102 in an order.
 */
public class GetCarInfoByCarId implements Endpoint {
    public static final String FREE = "CAR0101";
    public static final String IN_ORDER = "CAR0102";

    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject car = StubServer.current().find("cars", "CAR_ID", request.param("carId"));
        if (car != null) {
            JsonObject row = withType(car);
            row.add("CAR_BRAND_CN", row.get("CAR_TYPE_BRAND_CN"));
            row.add("CAR_TYPE_CN", row.get("CAR_TYPE_NUM_CN"));
            JsonObject site = StubServer.current().find("sites", "siteId", StubServer.str(car, "CAR_WEBSITE"));
            row.addProperty("CAR_WEBSITE_CN", site == null ? null : StubServer.str(site, "siteName"));
            result.add(row);
        }
        return result;
    }

    /** A copy of the car's type row overlaid with the car's own fields. */
    static JsonObject withType(JsonObject car) {
        JsonObject row = StubServer.current().find("carTypes", "CAR_TYPE_ID", StubServer.str(car, "CAR_TYPE_ID")).deepCopy();
        car.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
        return row;
    }
}
