package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getCarTypeBySiteId: the car types with free cars at the site (siteId): each type with the number
 * of its free cars there (CAR_NUMS), the first of them (CAR_ID, CAR_NUM, SURPLUS_DISTANCE) and the
 * type's first pack (PACK_ID).
 */
public class GetCarTypeBySiteId implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonElement element : server.table("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (request.param("siteId", "").equals(StubServer.str(car, "CAR_WEBSITE"))
                    && GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))) {
                JsonObject type = types.computeIfAbsent(StubServer.str(car, "CAR_TYPE_ID"), id -> {
                    JsonObject row = GetCarInfoByCarId.withType(car);
                    JsonObject pack = server.find("packs", "CAR_TYPE_ID", id);
                    row.addProperty("PACK_ID", pack == null ? null : StubServer.str(pack, "PACK_ID"));
                    row.addProperty("CAR_NUMS", "0");
                    return row;
                });
                type.addProperty("CAR_NUMS", String.valueOf(type.get("CAR_NUMS").getAsInt() + 1));
            }
        }
        JsonArray result = new JsonArray();
        types.values().forEach(result::add);
        return result;
    }
}
