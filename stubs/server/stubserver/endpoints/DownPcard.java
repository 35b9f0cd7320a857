package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** downPcard: the identity data the user (userId) has sent: name, ID number, card and licence image paths. */
public class DownPcard implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject user = StubServer.current().find("users", "empId", request.param("userId"));
        if (user != null) {
            JsonObject card = new JsonObject();
            for (String field : new String[]{"userName", "cardNo", "cardPath", "drivePath"}) {
                card.addProperty(field, StubServer.str(user, field));
            }
            result.add(card);
        }
        return result;
    }
}
