package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getSiteInfo: the sites of a type (1 rental, 2 charging) with their distance in whole metres
 * from lng/lat, nearest first.
 */
public class GetSiteInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        double lng = Double.parseDouble(request.param("lng", "0"));
        double lat = Double.parseDouble(request.param("lat", "0"));
        String type = request.param("type", "1");
        List<JsonObject> sites = new ArrayList<>();
        for (JsonElement element : StubServer.current().table("sites")) {
            JsonObject site = element.getAsJsonObject();
            if (type.equals(StubServer.str(site, "type"))) {
                JsonObject row = site.deepCopy();
                row.addProperty("distance", String.valueOf(Math.round(StubServer.distance(lat, lng,
                        site.get("lat").getAsDouble(), site.get("lon").getAsDouble()))));
                if ("2".equals(type)) GetChargePileList.addCounts(row);
                sites.add(row);
            }
        }
        sites.sort(Comparator.comparingLong(row -> Long.parseLong(row.get("distance").getAsString())));
        JsonArray result = new JsonArray();
        sites.forEach(result::add);
        return result;
    }
}
