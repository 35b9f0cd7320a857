package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;

/**
 * getPayInfo: the user's (userId) payments (table payments: PAY_TYPE USER1701 order, USER1702
 * taken from the deposit; PAY_METHOD USER1201-1207; PAY_BALANCE_COST; PAY_DATE; PAY_STATUS
 * USER1101 done, USER1102 failed, USER1103 to pay), newest first, one page.
 */
public class GetPayInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, GetRechargeInfo.mine("payments", request.param("userId"), "PAY_DATE"));
    }
}
