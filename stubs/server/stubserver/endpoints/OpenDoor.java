package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;

/**
 * Broker gz-broker/car/control/openDoor/{gps}/{1|2}: a plain stand-in for the car telematics
 * service, which can't be had; it answers that the door opened.
 */
public class OpenDoor implements Endpoint {
    @Override
    public Object handle(Request request) {
        return Reply.text(200, "{\"result\":\"success\"}");
    }
}
