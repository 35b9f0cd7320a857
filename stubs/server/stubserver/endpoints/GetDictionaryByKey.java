package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getDictionaryByKey: the codes of a dictionary key (codeId, e.g. CAR06 change-of-car reasons). */
public class GetDictionaryByKey implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.current().table("dictionary")) {
            if (request.param("codeId", "").equals(StubServer.str(element.getAsJsonObject(), "CODE_ID"))) {
                result.add(element);
            }
        }
        return result;
    }
}
