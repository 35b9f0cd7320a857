package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getSiteInfoById: the site with that siteId, with its parking locks' figures (none when unknown),
 * its position also as LAT/LON (the use-car screens read those).
 */
public class GetSiteInfoById implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        JsonObject site = StubServer.current().find("sites", "siteId", request.param("siteId"));
        if (site != null) {
            JsonObject copy = GetParkLockBySiteId.withParking(site);
            copy.add("LAT", site.get("lat"));
            copy.add("LON", site.get("lon"));
            result.add(copy);
        }
        return result;
    }
}
