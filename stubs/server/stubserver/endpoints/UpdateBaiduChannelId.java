package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** updateBaiduChannelId: stores the push channel (channelId, deviceType) for the user (userId). */
public class UpdateBaiduChannelId implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject user = StubServer.current().find("users", "empId", request.param("userId"));
        if (user == null || request.param("channelId", "").isEmpty()) {
            return Reply.fail("0", "用户或通道不存在");
        }
        user.addProperty("channelId", request.param("channelId"));
        user.addProperty("deviceType", request.param("deviceType"));
        return new JsonArray();
    }
}
