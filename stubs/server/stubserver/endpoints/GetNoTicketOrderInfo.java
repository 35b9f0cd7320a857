package stubserver.endpoints;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getNoTicketOrderInfo: the user's (userId) rental orders paid and settled (USER0705) for which no
 * invoice has been asked (TICKET_NO empty), latest first, one page.
 */
public class GetNoTicketOrderInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, invoiceable(request.param("userId")));
    }

    /** The user's settled orders without an invoice, latest first. */
    static List<JsonObject> invoiceable(String userId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : GetRechargeInfo.mine("orders", userId, "ORDER_S_TIME")) {
            if ("USER0705".equals(StubServer.str(order, "ORDER_STATUS")) && StubServer.str(order, "TICKET_NO") == null) {
                orders.add(order);
            }
        }
        return orders;
    }
}
