package stubserver.endpoints;

import com.google.gson.JsonArray;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * get_linqbbs.ashx (TestFragment's forum server, plain http on port 9912): the forum categories
 * numbered startindex to endindex (from 1, both included).
 */
public class Get_linqbbs implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray categories = StubServer.current().table("bbsCategories");
        int end = Math.min(Integer.parseInt(request.param("endindex", "10")), categories.size());
        JsonArray result = new JsonArray();
        for (int i = Math.max(1, Integer.parseInt(request.param("startindex", "1"))); i <= end; i++) {
            result.add(categories.get(i - 1));
        }
        return result;
    }
}
