package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** getMaintainSite: the sites (SITE_ID, SITE_NAME) the staff member (userId) maintains. */
public class GetMaintainSite implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject user = server.find("users", "empId", request.param("userId"));
        if (user == null || StubServer.str(user, "sites") == null) {
            return Reply.fail("0", "没有维护的网点");
        }
        JsonArray result = new JsonArray();
        for (String id : StubServer.str(user, "sites").split(",")) {
            JsonObject row = new JsonObject();
            row.addProperty("SITE_ID", id);
            row.addProperty("SITE_NAME", StubServer.str(server.find("sites", "siteId", id), "siteName"));
            result.add(row);
        }
        return result;
    }
}
