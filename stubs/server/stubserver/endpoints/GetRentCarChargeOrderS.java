package stubserver.endpoints;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getRentCarChargeOrderS: the user's (userId) charges within the rental order (orderId), the
 * latest first, one page (currentPage, pageIndex = page size); times in milliseconds, the fees as
 * texts (CAHRGE_FEE, SERVICE_FEE_CN, PARKING_FEE_CN), the time taken (CHARGE_TIMES).
 */
public class GetRentCarChargeOrderS implements Endpoint {
    @Override
    public Object handle(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : GetAllOrderInfo.rows("chargeOrders", request,
                row -> request.param("orderId", "").equals(StubServer.str(row, "CAR_ORDER_ID")), "CHARGE_START_TIME")) {
            JsonObject row = order.deepCopy();
            if ("CHARGE0802".equals(StubServer.str(row, "ORDER_STATUS"))) {
                StopCharge.measure(row, LocalDateTime.now());
            }
            for (String field : new String[]{"CHARGE_START_TIME", "CHARGE_END_TIME"}) {
                String time = StubServer.str(row, field);
                row.addProperty(field, time == null ? null : LocalDateTime.parse(time, Charge.TIME)
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            row.add("ENERGE_FEE", row.get("ENERGY_FEE"));
            row.addProperty("CAHRGE_FEE", StubServer.str(row, "ENERGY_FEE") + "元/度");
            row.addProperty("SERVICE_FEE_CN", StubServer.str(row, "SERVICE_FEE") + "元/度");
            row.addProperty("PARKING_FEE_CN", StubServer.str(row, "PARKING_FEE") + "元/时");
            row.add("CHARGE_TIMES", row.get("CHARGE_TIME"));
            rows.add(row);
        }
        return GetRechargeInfo.page(request, rows);
    }
}
