package stubserver.endpoints;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getCarsByCarNum: the free and maintained cars of the staff member's (userId) sites whose plate
 * holds carNum (all of them for none), one page.
 */
public class GetCarsByCarNum implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject user = StubServer.current().find("users", "empId", request.param("userId"));
        if (user == null || StubServer.str(user, "sites") == null) {
            return Reply.fail("0", "没有维护的网点");
        }
        List<String> sites = Arrays.asList(StubServer.str(user, "sites").split(","));
        String plate = request.param("carNum", "");
        return GetRechargeInfo.page(request, GetSiteUnusedCars.cars(car -> sites.contains(StubServer.str(car, "CAR_WEBSITE"))
                && StubServer.str(car, "CAR_NUM").contains(plate)
                && (GetCarInfoByCarId.FREE.equals(StubServer.str(car, "CAR_STATE"))
                || GetSiteUnusedCars.MAINTAINED.equals(StubServer.str(car, "CAR_STATE")))));
    }
}
