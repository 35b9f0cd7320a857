package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getUserInfo: the user (userId) as the app's UserTable; none when there is no such user. */
public class GetUserInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject user = StubServer.current().find("users", "empId", request.param("userId"));
        if (user != null) {
            result.add(user);
        }
        return result;
    }
}
