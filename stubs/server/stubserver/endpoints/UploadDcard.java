package stubserver.endpoints;

import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** uploadDcard (multipart): the user's (userId) driving licence photo (part image), kept as uploadPcard keeps the card. */
public class UploadDcard implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject user = StubServer.current().find("users", "empId", request.param("userId"));
        if (user == null) {
            return Reply.fail("0", "用户不存在");
        }
        return UploadPcard.store(request, user, "drivePath", "/upload/dcard/");
    }
}
