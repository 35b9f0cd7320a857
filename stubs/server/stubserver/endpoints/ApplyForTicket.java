package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * applyForTicket: the user (userId) asks for one invoice over orders (orderIds, comma-separated)
 * that are settled and have none yet, to the company (companyName), posted to recName, recPhone,
 * recAddress. It makes an invoice request (tickets, STATUS USER1601, MONEY the orders' total) and
 * marks the orders with its TICKET_NO. Replies the request.
 */
public class ApplyForTicket implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        List<JsonObject> open = GetNoTicketOrderInfo.invoiceable(userId);
        String[] orderIds = request.param("orderIds", "").split(",");
        double money = 0;
        for (String orderId : orderIds) {
            JsonObject order = server.find("orders", "ORDER_ID", orderId);
            if (!open.contains(order)) {
                return Reply.fail("0", "订单不可开票");
            }
            money += Double.parseDouble(StubServer.str(order, "ORDER_COST"));
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("TICKET_ID", "TK" + (1001 + server.table("tickets").size()));
        ticket.addProperty("USER_ID", userId);
        ticket.addProperty("ACCOUNT_ID", StubServer.str(server.find("wallets", "USER_ID", userId), "ACCOUNT_ID"));
        ticket.addProperty("ORDER_IDS", String.join(",", orderIds));
        ticket.addProperty("CUSTOMER", request.param("companyName"));
        ticket.addProperty("MONEY", Math.round(money * 100) / 100.0);
        ticket.addProperty("REC_NAME", request.param("recName"));
        ticket.addProperty("REC_PHONE", request.param("recPhone"));
        ticket.addProperty("REC_ADDRESS", request.param("recAddress"));
        ticket.addProperty("APPLY_DATE", LocalDateTime.now().format(Charge.TIME));
        ticket.addProperty("STATUS", "USER1601");
        server.table("tickets").add(ticket);
        for (String orderId : orderIds) {
            server.find("orders", "ORDER_ID", orderId).addProperty("TICKET_NO", StubServer.str(ticket, "TICKET_ID"));
        }
        JsonArray result = new JsonArray();
        result.add(ticket);
        return result;
    }
}
