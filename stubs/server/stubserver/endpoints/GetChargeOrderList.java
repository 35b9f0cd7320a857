package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getChargeOrderList: the user's (userId) charging orders in a status (orderStatus, CHARGE0804
 * finished), the latest started first, one page (currentPage, pageIndex = page size).
 */
public class GetChargeOrderList implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, GetAllOrderInfo.rows("chargeOrders", request,
                order -> request.param("orderStatus", "").equals(StubServer.str(order, "ORDER_STATUS")), "CHARGE_START_TIME"));
    }
}
