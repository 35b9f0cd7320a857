package stubserver.endpoints;

import com.google.gson.JsonArray;

import stubserver.Endpoint;
import stubserver.Request;

/** getConditionOrderInfo: the orders being billed whose plate, user name or phone holds the keyword (parameter). */
public class GetConditionOrderInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonArray result = new JsonArray();
        GetFeeOrderInfo.running(request.param("parameter", "")).forEach(result::add);
        return result;
    }
}
