package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Locale;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * caculateOrderCost: the cost so far of the user's (userId) rental order (orderId): the rental
 * until now ({@link #rentalCost}, ORDER_COST; once ended or cancelled, what it was charged), the
 * charges within it (CHARGE_ORDER_COST) and both together (TOTAL_COST).
 */
public class CaculateOrderCost implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject order = StubServer.current().find("orders", "ORDER_ID", request.param("orderId"));
        if (order == null || !request.param("userId", "").equals(StubServer.str(order, "USER_ID"))) {
            return Reply.fail("0", "订单不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject cost = new JsonObject();
        cost.addProperty("ORDER_COST", money(rental(order, now)));
        cost.addProperty("CHARGE_ORDER_COST", money(FinishOrder.amount(order, "CHARGE_ORDER_COST")));
        cost.addProperty("TOTAL_COST", total(order, now));
        JsonArray result = new JsonArray();
        result.add(cost);
        return result;
    }

    /** The rental's cost: so far while in use (USER0704, {@link #rentalCost}), else as charged (ORDER_COST). */
    static double rental(JsonObject order, LocalDateTime now) {
        return "USER0704".equals(StubServer.str(order, "ORDER_STATUS")) ? rentalCost(order, now) : FinishOrder.amount(order, "ORDER_COST");
    }

    /** The rental's cost with the charges within it (TOTAL_COST), as every endpoint gives it. */
    static String total(JsonObject order, LocalDateTime now) {
        return money(rental(order, now) + FinishOrder.amount(order, "CHARGE_ORDER_COST"));
    }

    /**
     * The rental cost of the order from the start of its use (UCAR_TIME_S, else ORDER_S_TIME)
     * until end, by the hours begun (at least one): its pack (PACK_ID) costs its price (LUNCH_PACK)
     * for its hours (PACK_HOURS); each hour beyond them, or each hour without a pack, costs the car
     * type's UNIT_PRICE (the order's type, else its car's).
     */
    public static double rentalCost(JsonObject order, LocalDateTime end) {
        StubServer server = StubServer.current();
        String start = StubServer.str(order, StubServer.str(order, "UCAR_TIME_S") != null ? "UCAR_TIME_S" : "ORDER_S_TIME");
        long seconds = Math.max(0, Duration.between(LocalDateTime.parse(start, Charge.TIME), end).getSeconds());
        long hours = Math.max(1, (seconds + 3599) / 3600);
        String typeId = StubServer.str(order, "CAR_TYPE_ID");
        if (typeId == null) {
            typeId = StubServer.str(server.find("cars", "CAR_ID", StubServer.str(order, "CAR_ID")), "CAR_TYPE_ID");
        }
        JsonObject type = server.find("carTypes", "CAR_TYPE_ID", typeId);
        double hourly = Double.parseDouble(StubServer.str(type, "UNIT_PRICE"));
        JsonObject pack = server.find("packs", "PACK_ID", StubServer.str(order, "PACK_ID"));
        if (pack == null) {
            return hours * hourly;
        }
        return Double.parseDouble(StubServer.str(pack, "LUNCH_PACK"))
                + Math.max(0, hours - Long.parseLong(StubServer.str(pack, "PACK_HOURS"))) * hourly;
    }

    /** An amount in yuan as the app's replies give it, e.g. "32.50". */
    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
