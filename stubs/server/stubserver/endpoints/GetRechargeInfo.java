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
 * getRechargeInfo: the user's (userId) recharges (table recharges: REC_TYPE USER1001 balance,
 * USER1002 deposit; REC_METHOD; REC_COST; REC_DATE; REC_STATUS USER1101 done, USER1102 failed),
 * newest first, one page (currentPage, pageIndex = page size).
 */
public class GetRechargeInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return page(request, mine("recharges", request.param("userId"), "REC_DATE"));
    }

    /** The user's rows of the table, newest first by the date field. */
    static List<JsonObject> mine(String table, String userId, String dateField) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : StubServer.current().table(table)) {
            if (element.getAsJsonObject().get("USER_ID").getAsString().equals(userId)) {
                rows.add(element.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> StubServer.str(row, dateField)).reversed());
        return rows;
    }

    /** Page currentPage (from 1) of the rows, pageIndex rows a page. */
    static JsonArray page(Request request, List<JsonObject> rows) {
        int size = Integer.parseInt(request.param("pageIndex", "10"));
        int from = (Integer.parseInt(request.param("currentPage", "1")) - 1) * size;
        JsonArray result = new JsonArray();
        rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())).forEach(result::add);
        return result;
    }
}
