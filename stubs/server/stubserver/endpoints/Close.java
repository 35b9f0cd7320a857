package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Broker lock/control/close/{lockId}: a plain stand-in for the parking lock's telematics (a device).
 * It lowers the lock (LOWERED) and answers the app's envelope, whose text holds "success".
 */
public class Close implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject lock = StubServer.current().find("parkLocks", "LOCK_ID",
                request.path.substring(request.path.lastIndexOf('/') + 1));
        if (lock == null) {
            return Reply.fail("0", "fail");
        }
        lock.addProperty("LOWERED", true);
        JsonArray result = new JsonArray();
        result.add(lock);
        return Reply.envelope(1, "success", result);
    }
}
