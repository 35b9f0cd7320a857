package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getFinishedOrderInfo: the user's (userId) rental orders settled (USER0705) or cancelled
 * (USER0706), the latest ended first, one page (currentPage, pageIndex = page size).
 */
public class GetFinishedOrderInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, GetAllOrderInfo.rows("orders", request,
                order -> GetUnFinishOrderInfo.FINISHED.contains(StubServer.str(order, "ORDER_STATUS")), "ORDER_E_TIME"));
    }
}
