package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Broker car/control/openDoor/{GPS_NUM}/{1 open, 2 lock}: a plain stand-in for the car's
 * telematics (a device). It answers a text holding "success" for a car it knows by GPS_NUM and a
 * known command, else a text holding "fail".
 */
public class OpenDoor implements Endpoint {
    @Override
    public Object handle(Request request) {
        String[] path = request.path.split("/control/")[1].split("/");
        boolean done = path.length == 3 && (path[2].equals("1") || path[2].equals("2"))
                && StubServer.current().find("cars", "GPS_NUM", path[1]) != null;
        return Reply.text(200, done ? "{\"result\":\"success\"}" : "{\"result\":\"fail\"}");
    }
}
