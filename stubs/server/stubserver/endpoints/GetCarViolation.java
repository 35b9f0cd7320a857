package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;

/**
 * getCarViolation: the violations of the user's (userId) rentals (table violations; VIOLA_STATUS
 * CAR0501 open, CAR0502 dealt with, CAR0503 under review; file1 the scan), newest first, one page.
 */
public class GetCarViolation implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GetRechargeInfo.page(request, GetRechargeInfo.mine("violations", request.param("userId"), "VIOLA_TIME"));
    }
}
