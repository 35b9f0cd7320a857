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
 * getNotice: the notices for everyone (YZZH empty) and those for the user (YZZH = userId), newest
 * first, one page (currentPage from 1, pageIndex rows a page).
 */
public class GetNotice implements Endpoint {
    @Override
    public Object handle(Request request) {
        String userId = request.param("userId", "");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : StubServer.current().table("notices")) {
            String owner = StubServer.str(element.getAsJsonObject(), "YZZH");
            if (owner == null || owner.isEmpty() || owner.equals(userId)) {
                notices.add(element.getAsJsonObject());
            }
        }
        notices.sort(Comparator.comparing((JsonObject row) -> StubServer.str(row, "MODTIME")).reversed());
        int size = Integer.parseInt(request.param("pageIndex", "10"));
        int from = (Integer.parseInt(request.param("currentPage", "1")) - 1) * size;
        JsonArray result = new JsonArray();
        notices.subList(Math.min(from, notices.size()), Math.min(from + size, notices.size())).forEach(result::add);
        return result;
    }
}
