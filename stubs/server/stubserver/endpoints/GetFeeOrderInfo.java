package stubserver.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getFeeOrderInfo: the rental orders being billed (in use, USER0704), one page, each with its
 * user's name, the kilometres driven (CAR_MILE: the car's MILEAGE less the order's MILE_S) and the
 * cost so far (TOTAL_COST, as caculateOrderCost gives it); the charges within it (CHARGE_ORDER_COST)
 * in whole yuan, as the staff list's model holds them.
 */
public class GetFeeOrderInfo implements Endpoint {
    static final String IN_USE = "USER0704";

    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, running(""));
    }

    /** The orders in use whose plate, user name or phone holds the keyword. */
    static List<JsonObject> running(String keyword) {
        StubServer server = StubServer.current();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("orders")) {
            JsonObject order = element.getAsJsonObject();
            JsonObject user = server.find("users", "empId", StubServer.str(order, "USER_ID"));
            if (!IN_USE.equals(StubServer.str(order, "ORDER_STATUS"))
                    || !(StubServer.str(order, "CAR_NUM") + StubServer.str(user, "empName") + StubServer.str(user, "mobileNo")).contains(keyword)) {
                continue;
            }
            JsonObject row = order.deepCopy();
            row.add("USER_NAME", user.get("empName"));
            row.addProperty("CAR_MILE", String.valueOf(mile(order)));
            row.addProperty("TOTAL_COST", CaculateOrderCost.total(order, LocalDateTime.now()));
            row.addProperty("CHARGE_ORDER_COST", Math.round(FinishOrder.amount(order, "CHARGE_ORDER_COST")));
            rows.add(row);
        }
        return rows;
    }

    static int mile(JsonObject order) {
        JsonObject car = StubServer.current().find("cars", "CAR_ID", StubServer.str(order, "CAR_ID"));
        String start = StubServer.str(order, "MILE_S");
        return car == null || start == null || StubServer.str(car, "MILEAGE") == null ? 0
                : Integer.parseInt(StubServer.str(car, "MILEAGE")) - Integer.parseInt(start);
    }
}
