package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getSiteInfoById: the site with that siteId (none when unknown). */
public class GetSiteInfoById implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject site = StubServer.current().find("sites", "siteId", request.param("siteId"));
        if (site != null) {
            result.add(site);
        }
        return result;
    }
}
