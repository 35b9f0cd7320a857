package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;

/**
 * getTicket: the user's (userId) invoice requests (table tickets; STATUS USER1601 applied, USER1602
 * issued, with EXPRESS_COM and EXPRESS_NO once posted, USER1603 refused), newest first, one page.
 */
public class GetTicket implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, GetRechargeInfo.mine("tickets", request.param("userId"), "APPLY_DATE"));
    }
}
