package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * generateParkLockOrder: a lock order of the user on a free lock (orderMethod USER2901, USER2902 or
 * USER2903 kept as ORDER_METHOD); the lock is taken (LOCK0302) and carries the ORDER_ID.
 */
public class GenerateParkLockOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject lock = server.find("parkLocks", "LOCK_ID", request.param("lockId"));
        if (request.param("userId") == null) {
            return Reply.fail("0", "请先登录");
        }
        if (lock == null) {
            return Reply.fail("0", "车位锁不存在");
        }
        if (!"LOCK0303".equals(StubServer.str(lock, "STATUS"))) {
            return Reply.fail("0", "该车位暂不可用");
        }
        JsonArray orders = server.table("parkLockOrders");
        JsonObject order = new JsonObject();
        order.addProperty("ORDER_ID", "PO" + (1001 + orders.size()));
        order.addProperty("LOCK_ID", StubServer.str(lock, "LOCK_ID"));
        order.addProperty("SITE_ID", StubServer.str(lock, "SITE_ID"));
        order.addProperty("USER_ID", request.param("userId"));
        order.addProperty("ORDER_METHOD", request.param("orderMethod"));
        order.addProperty("START_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.add(order);
        lock.addProperty("STATUS", "LOCK0302");
        lock.addProperty("ORDER_ID", StubServer.str(order, "ORDER_ID"));
        JsonArray result = new JsonArray();
        result.add(lock);
        return result;
    }
}
