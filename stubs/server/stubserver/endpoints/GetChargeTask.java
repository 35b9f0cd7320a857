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
 * getChargeTask: the charge tasks no one has taken yet (TASK0101), newest first, with their site's
 * name and address; one page (currentPage, pageIndex = page size).
 */
public class GetChargeTask implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement element : server.table("chargeTasks")) {
            JsonObject task = element.getAsJsonObject();
            if ("TASK0101".equals(StubServer.str(task, "TASK_STATUS"))) {
                JsonObject row = task.deepCopy();
                JsonObject site = server.find("sites", "siteId", StubServer.str(task, "SITE_ID"));
                row.addProperty("SITE_NAME", StubServer.str(site, "siteName"));
                row.addProperty("SITE_ADDR", StubServer.str(site, "siteAddr"));
                tasks.add(row);
            }
        }
        tasks.sort(Comparator.comparing((JsonObject task) -> StubServer.str(task, "CREATETIME")).reversed());
        int size = Integer.parseInt(request.param("pageIndex", "10"));
        int from = (Integer.parseInt(request.param("currentPage", "1")) - 1) * size;
        JsonArray result = new JsonArray();
        tasks.subList(Math.min(from, tasks.size()), Math.min(from + size, tasks.size())).forEach(result::add);
        return result;
    }
}
