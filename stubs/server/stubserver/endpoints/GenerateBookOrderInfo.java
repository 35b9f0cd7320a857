package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/** generateBookOrderInfo: books the car (carId) as generateOrderInfo does (userId, orderType, packId, ucarPreTime). */
public class GenerateBookOrderInfo implements Endpoint {
    @Override
    public Object handle(Request request) {
        return GenerateOrderInfo.create(request, StubServer.current().find("cars", "CAR_ID", request.param("carId")));
    }
}
