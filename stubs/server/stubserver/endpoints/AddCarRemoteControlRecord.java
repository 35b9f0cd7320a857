package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * addCarRemoteControlRecord: records that the staff member (userId) opened (controlType 1) or
 * locked (2) the doors of the car (carId, gpsNum) from afar (table controlRecords).
 */
public class AddCarRemoteControlRecord implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        JsonObject car = server.find("cars", "CAR_ID", request.param("carId"));
        if (car == null || !StubServer.str(car, "GPS_NUM").equals(request.param("gpsNum"))
                || !request.param("controlType", "").matches("[12]") || server.find("users", "empId", request.param("userId")) == null) {
            return Reply.fail("0", "记录失败");
        }
        JsonObject record = new JsonObject();
        record.add("CAR_ID", car.get("CAR_ID"));
        record.add("GPS_NUM", car.get("GPS_NUM"));
        record.addProperty("CONTROL_TYPE", request.param("controlType"));
        record.addProperty("USER_ID", request.param("userId"));
        record.addProperty("CONTROL_TIME", LocalDateTime.now().format(Charge.TIME));
        server.table("controlRecords").add(record);
        JsonArray result = new JsonArray();
        result.add(record);
        return result;
    }
}
