package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;

/**
 * getWithdrawInfo: the user's (userId) withdrawals (table withdrawals: CARD_NO, NAME, MONEY,
 * CREATE_DATE, STATUS BILPACKAGE0201 applied, 0202 approved, 0203 refused, 0204 paid out), newest
 * first, one page.
 */
public class GetWithdrawInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, GetRechargeInfo.mine("withdrawals", request.param("userId"), "CREATE_DATE"));
    }
}
