package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getSiteInfoById: the site with that siteId, with its parking locks' figures (none when unknown). */
public class GetSiteInfoById implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject site = StubServer.current().find("sites", "siteId", request.param("siteId"));
        if (site != null) {
            result.add(GetParkLockBySiteId.withParking(site));
        }
        return result;
    }
}
