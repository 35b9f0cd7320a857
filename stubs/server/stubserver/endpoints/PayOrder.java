package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * payOrder: the user (userId) has paid money through the payment provider for the order
 * (orderId; orderType 1 a rental, 2 a charging order) with the coupon ucId (none when empty).
 * The coupon is used and put on the order; a rental ended to pay (USER0707) is settled
 * (USER0705), one cancelled with a penalty to pay (USER0708) is cancelled (USER0706), a finished
 * charge (CHARGE0803) is paid (CHARGE0804). The payment goes to the user's bill records
 * (payments: order payment USER1701, WeChat pay USER1207, done USER1101). Replies the order.
 */
public class PayOrder implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        boolean charge = "2".equals(request.param("orderType"));
        JsonObject order = charge ? server.find("chargeOrders", "CHARGE_ORDER_ID", request.param("orderId"))
                : server.find("orders", "ORDER_ID", request.param("orderId"));
        String status = order == null || !userId.equals(StubServer.str(order, "USER_ID")) ? null
                : StubServer.str(order, "ORDER_STATUS");
        String paid = charge ? ("CHARGE0803".equals(status) ? "CHARGE0804" : null)
                : "USER0707".equals(status) ? "USER0705" : "USER0708".equals(status) ? "USER0706" : null;
        if (paid == null) {
            return Reply.fail("0", "该订单无需支付");
        }
        JsonObject coupon = server.find("coupons", "UC_ID", request.param("ucId", null));
        if (coupon == null) {
            coupon = server.find("chargeCoupons", "UC_ID", request.param("ucId", null));
        }
        if (request.param("ucId", null) != null && (coupon == null || !userId.equals(StubServer.str(coupon, "USER_ID"))
                || !"未使用".equals(StubServer.str(coupon, "UC_STATUS")))) {
            return Reply.fail("0", "优惠券不可用");
        }
        if (coupon != null) {
            coupon.addProperty("UC_STATUS", "已使用");
        }
        FinishOrder.useCoupon(order, coupon);
        String money = FinishOrder.money(Double.parseDouble(request.param("money", "0")));
        String now = LocalDateTime.now().format(Charge.TIME);
        order.addProperty("ORDER_STATUS", paid);
        if (charge) {
            order.addProperty("CHARGE_STATUS", paid);
            order.addProperty("ORDER_STATUS_CN", "已支付");
        } else {
            order.addProperty("TOTAL_ORDER_COST", money);
        }
        JsonObject record = new JsonObject();
        record.addProperty("PAY_ID", "PY" + System.nanoTime());
        record.addProperty("USER_ID", userId);
        record.addProperty("ORDER_ID", request.param("orderId"));
        record.addProperty("PAY_TYPE", "USER1701");
        record.addProperty("PAY_METHOD", "USER1207");
        record.addProperty("PAY_BALANCE_COST", money);
        record.addProperty("PAY_DATE", now);
        record.addProperty("PAY_STATUS", "USER1101");
        server.table("payments").add(record);
        JsonArray result = new JsonArray();
        result.add(order);
        return result;
    }
}
