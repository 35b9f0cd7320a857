package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getChargePileList: the piles of a site (type 1, siteId) or of a rental order's site (type 2,
 * orderId: its return site, else its pick-up site), one page (currentPage, pageIndex = page size).
 * orderType orders them: a fast piles first, b slow piles first, none idle piles first; then by
 * pile number. A pile is idle (PILE0102) while it is in service and a gun is not charging, in use
 * (PILE0103) when every gun charges, offline (PILE0101) as the seed says.
 */
public class GetChargePileList implements Endpoint {
    static final String FAST = "快";

    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String siteId = request.param("siteId");
        if ("2".equals(request.param("type"))) {
            JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
            if (order == null) {
                return Reply.fail("0", "订单不存在");
            }
            siteId = StubServer.str(order, "RCAR_SITE") != null ? StubServer.str(order, "RCAR_SITE") : StubServer.str(order, "GCAR_SITE");
        }
        String orderType = request.param("orderType", "");
        List<JsonObject> piles = new ArrayList<>();
        for (JsonElement element : server.table("chargePiles")) {
            if (StubServer.str(element.getAsJsonObject(), "SITE_ID").equals(siteId)) {
                piles.add(view(element.getAsJsonObject()));
            }
        }
        piles.sort(Comparator.comparing((JsonObject pile) -> {
            if (orderType.isEmpty()) return "PILE0102".equals(StubServer.str(pile, "PILE_STATUS")) ? 0 : 1;
            return FAST.equals(StubServer.str(pile, "PILE_TYPE_CN")) == "a".equals(orderType) ? 0 : 1;
        }).thenComparing(pile -> StubServer.str(pile, "PILE_NO")));
        int size = Integer.parseInt(request.param("pageIndex", "10"));
        int from = (Integer.parseInt(request.param("currentPage", "1")) - 1) * size;
        JsonArray result = new JsonArray();
        piles.subList(Math.min(from, piles.size()), Math.min(from + size, piles.size())).forEach(result::add);
        return result;
    }

    /** The pile as the app reads it: its state, its site's name and address, its guns with their pile. */
    static JsonObject view(JsonObject pile) {
        JsonObject row = pile.deepCopy();
        boolean free = false;
        for (JsonElement element : row.getAsJsonArray("GUNS")) {
            JsonObject gun = element.getAsJsonObject();
            gun.addProperty("PILE_ID", StubServer.str(pile, "PILE_ID"));
            gun.addProperty("STATUS_CN", GUN_STATES[Integer.parseInt(StubServer.str(gun, "STATUS").substring(8)) - 1]);
            free |= !"CHARGE0704".equals(StubServer.str(gun, "STATUS"));
        }
        String status = "PILE0101".equals(StubServer.str(pile, "PILE_STATUS")) ? "PILE0101" : free ? "PILE0102" : "PILE0103";
        row.addProperty("PILE_STATUS", status);
        row.addProperty("P_STATUS", PILE_STATES[Integer.parseInt(status.substring(6)) - 1]);
        row.addProperty("CHARGE_GUN_CN", row.getAsJsonArray("GUNS").size() + "个");
        JsonObject site = StubServer.current().find("sites", "siteId", StubServer.str(pile, "SITE_ID"));
        row.addProperty("SITE_NAME", StubServer.str(site, "siteName"));
        row.addProperty("SITE_ADDR", StubServer.str(site, "siteAddr"));
        return row;
    }

    static final String[] GUN_STATES = {"未插入", "已插入", "未识别", "充电中"};
    static final String[] PILE_STATES = {"离线", "空闲", "使用中"};

    /** Adds a charging site's pile counts: fast, slow and total, and the idle fast and slow ones. */
    static void addCounts(JsonObject site) {
        int[] counts = new int[4];
        for (JsonElement element : StubServer.current().table("chargePiles")) {
            if (StubServer.str(element.getAsJsonObject(), "SITE_ID").equals(StubServer.str(site, "siteId"))) {
                JsonObject pile = view(element.getAsJsonObject());
                int kind = FAST.equals(StubServer.str(pile, "PILE_TYPE_CN")) ? 0 : 1;
                counts[kind]++;
                counts[kind + 2] += "PILE0102".equals(StubServer.str(pile, "PILE_STATUS")) ? 1 : 0;
            }
        }
        site.addProperty("fastCount", String.valueOf(counts[0]));
        site.addProperty("slowCount", String.valueOf(counts[1]));
        site.addProperty("totalCount", String.valueOf(counts[0] + counts[1]));
        site.addProperty("fastFreeCount", String.valueOf(counts[2]));
        site.addProperty("slowFreeCount", String.valueOf(counts[3]));
    }

    /** The gun with that id and the pile holding it, or null. */
    static JsonObject[] gun(String gunId) {
        for (JsonElement element : StubServer.current().table("chargePiles")) {
            for (JsonElement gun : element.getAsJsonObject().getAsJsonArray("GUNS")) {
                if (StubServer.str(gun.getAsJsonObject(), "ID").equals(gunId)) {
                    return new JsonObject[]{gun.getAsJsonObject(), element.getAsJsonObject()};
                }
            }
        }
        return null;
    }
}
