package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getPackInfoByCarTypeId: the packs of the car type (carTypeId), in seed order, each over the
 * type's fields (brand, prices, range, image): name, price (LUNCH_PACK), hours, cost remark, and
 * the night pack's start and end (OVERH_S:OVERM_S, OVERH_E:OVERM_E).
 */
public class GetPackInfoByCarTypeId implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject type = StubServer.current().find("carTypes", "CAR_TYPE_ID", request.param("carTypeId"));
        for (JsonElement element : StubServer.current().table("packs")) {
            JsonObject pack = element.getAsJsonObject();
            if (type != null && type.get("CAR_TYPE_ID").equals(pack.get("CAR_TYPE_ID"))) {
                JsonObject row = type.deepCopy();
                pack.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
                result.add(row);
            }
        }
        return result;
    }
}
