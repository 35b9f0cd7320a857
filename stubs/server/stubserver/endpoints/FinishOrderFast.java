package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;

/**
 * finishOrderFast: the user (userId) ends the rental order (orderId) in use (USER0704) at once, as
 * finishOrder does, at the pick-up site.
 */
public class FinishOrderFast implements Endpoint {
    @Override
    public Object handle(Request request) {
        return FinishOrder.finish(request, null);
    }
}
