package stubserver.endpoints;

import java.util.Arrays;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getSiteMaintainedCars: the cars under maintenance (CAR0104) of the site (siteId, or several
 * "S1,S3"), one page, each with its maintenance order, its staff member (USER_ID, EMP_NAME) and start.
 */
public class GetSiteMaintainedCars implements Endpoint {
    @Override
    public Object handle(Request request) {
        List<String> sites = Arrays.asList(request.param("siteId", "").split(","));
        return GetRechargeInfo.page(request, GetSiteUnusedCars.cars(car -> sites.contains(StubServer.str(car, "CAR_WEBSITE"))
                && GetSiteUnusedCars.MAINTAINED.equals(StubServer.str(car, "CAR_STATE"))));
    }
}
