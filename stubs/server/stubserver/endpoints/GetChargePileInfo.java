package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** getChargePileInfo: the pile (pileId) with its fees, guns and distance in whole metres from lng/lat. */
public class GetChargePileInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject pile = StubServer.current().find("chargePiles", "PILE_ID", request.param("pileId"));
        if (pile == null) {
            return Reply.fail("0", "未找到该充电桩");
        }
        JsonObject row = GetChargePileList.view(pile);
        row.addProperty("DISTANCE", Math.round(StubServer.distance(Double.parseDouble(request.param("lat", "0")),
                Double.parseDouble(request.param("lng", "0")), row.get("LAT").getAsDouble(), row.get("LON").getAsDouble())));
        JsonArray result = new JsonArray();
        result.add(row);
        return result;
    }
}
