package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** getAdvertisement: the adverts running today (AD_S_DATE to AD_E_DATE), in seed order. */
public class GetAdvertisement implements Endpoint {
    @Override
    public Object handle(Request request) {
        String today = LocalDate.now().toString();
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.current().table("adverts")) {
            JsonObject ad = element.getAsJsonObject();
            if (ad.get("AD_S_DATE").getAsString().compareTo(today) <= 0
                    && ad.get("AD_E_DATE").getAsString().compareTo(today) >= 0) {
                result.add(ad);
            }
        }
        return result;
    }
}
