package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import stubserver.Endpoint;
import stubserver.Request;

/** randomParkLock: one free lock (LOCK0303) of the site, picked at random; none when all are taken. */
public class RandomParkLock implements Endpoint {
    private static final Random RANDOM = new Random();

    @Override
    public Object handle(Request request) {
        List<JsonObject> free = GetParkLockBySiteId.locks(request.param("siteId"), "LOCK0303");
        JsonArray result = new JsonArray();
        if (!free.isEmpty()) {
            result.add(free.get(RANDOM.nextInt(free.size())));
        }
        return result;
    }
}
