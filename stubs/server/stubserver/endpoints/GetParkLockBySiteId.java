package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getParkLockBySiteId: the site's parking locks (STATUS LOCK0301 out of service, LOCK0302 taken,
 * LOCK0303 free), page currentPage of pageIndex locks; an unknown site is refused.
 */
public class GetParkLockBySiteId implements Endpoint {
    @Override
    public Object handle(Request request) {
        String siteId = request.param("siteId");
        if (StubServer.current().find("sites", "siteId", siteId) == null) {
            return Reply.fail("0", "网点不存在");
        }
        List<JsonObject> locks = locks(siteId, null);
        int size = Integer.parseInt(request.param("pageIndex", "10"));
        int from = (Integer.parseInt(request.param("currentPage", "1")) - 1) * size;
        JsonArray result = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, locks.size()); i++) {
            result.add(locks.get(i));
        }
        return result;
    }

    /** The site's locks in seed order, only those in the status when one is given. */
    static List<JsonObject> locks(String siteId, String status) {
        List<JsonObject> locks = new ArrayList<>();
        for (JsonElement element : StubServer.current().table("parkLocks")) {
            JsonObject lock = element.getAsJsonObject();
            if (siteId != null && siteId.equals(StubServer.str(lock, "SITE_ID"))
                    && (status == null || status.equals(StubServer.str(lock, "STATUS")))) {
                locks.add(lock);
            }
        }
        return locks;
    }

    /**
     * A copy of the site as getSiteInfoById gives it: SITE_NAME and SITE_ADDR, its parking remark and
     * price, and its lock counts (ALL_LOCK_COUNT, UNUSE_LOCK_COUNT free ones).
     */
    static JsonObject withParking(JsonObject site) {
        JsonObject copy = site.deepCopy();
        String siteId = StubServer.str(site, "siteId");
        copy.addProperty("SITE_NAME", StubServer.str(site, "siteName"));
        copy.addProperty("SITE_ADDR", StubServer.str(site, "siteAddr"));
        JsonObject parking = StubServer.current().find("parkSites", "siteId", siteId);
        if (parking != null) {
            copy.addProperty("PLOCK_REMARK", StubServer.str(parking, "PLOCK_REMARK"));
            copy.addProperty("PARK_UNIT_PRICE", StubServer.str(parking, "PARK_UNIT_PRICE"));
        }
        copy.addProperty("ALL_LOCK_COUNT", String.valueOf(locks(siteId, null).size()));
        copy.addProperty("UNUSE_LOCK_COUNT", String.valueOf(locks(siteId, "LOCK0303").size()));
        return copy;
    }
}
