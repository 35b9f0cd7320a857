package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getCarInfoBySiteId: the free cars at the site (siteId), each with its type's fields. */
public class GetCarInfoBySiteId implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.current().table("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (request.param("siteId", "").equals(StubServer.str(car, "CAR_WEBSITE"))
                    && GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))) {
                result.add(GetCarInfoByCarId.withType(car));
            }
        }
        return result;
    }
}
