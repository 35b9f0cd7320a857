package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getCarTypeByCarTypeId: the car type (carTypeId) with the number of its free cars at the site (siteId, CAR_NUMS). */
public class GetCarTypeByCarTypeId implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject type = StubServer.current().find("carTypes", "CAR_TYPE_ID", request.param("carTypeId"));
        if (type != null) {
            int free = 0;
            for (JsonElement element : StubServer.current().table("cars")) {
                JsonObject car = element.getAsJsonObject();
                if (type.get("CAR_TYPE_ID").equals(car.get("CAR_TYPE_ID"))
                        && request.param("siteId", "").equals(StubServer.str(car, "CAR_WEBSITE"))
                        && GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))) {
                    free++;
                }
            }
            JsonObject row = type.deepCopy();
            row.addProperty("CAR_NUMS", String.valueOf(free));
            result.add(row);
        }
        return result;
    }
}
