package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;

/**
 * Broker car/control/openDoor/{GPS_NUM}/{1 open, 2 lock}: a plain stand-in for the car's
 * telematics (a device), kept minimal for returning a car at a parking lock: it answers a text
 * holding "success".
 */
public class OpenDoor implements Endpoint {
    @Override
    public Object handle(Request request) {
        return Reply.text(200, "{\"result\":\"success\"}");
    }
}
