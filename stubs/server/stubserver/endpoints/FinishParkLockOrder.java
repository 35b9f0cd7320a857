package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** finishParkLockOrder: ends the user's open lock order; its lock is free (LOCK0303) and up again. */
public class FinishParkLockOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject order = server.find("parkLockOrders", "ORDER_ID", request.param("orderId"));
        if (order == null || order.has("END_TIME")
                || !StubServer.str(order, "USER_ID").equals(request.param("userId"))) {
            return Reply.fail("0", "车位锁订单不存在");
        }
        order.addProperty("END_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject lock = server.find("parkLocks", "LOCK_ID", StubServer.str(order, "LOCK_ID"));
        lock.addProperty("STATUS", "LOCK0303");
        lock.remove("ORDER_ID");
        lock.remove("LOWERED");
        JsonArray result = new JsonArray();
        result.add(lock);
        return result;
    }
}
