package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** isInsertGun: success only when the gun (gunId) of the pile (pileId) is plugged into a car (CHARGE0702). */
public class IsInsertGun implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject[] found = GetChargePileList.gun(request.param("gunId", ""));
        if (found == null || !StubServer.str(found[1], "PILE_ID").equals(request.param("pileId"))) {
            return Reply.fail("0", "未找到该充电枪");
        }
        String status = StubServer.str(found[0], "STATUS");
        if (!"CHARGE0702".equals(status)) {
            return Reply.fail("0", "CHARGE0704".equals(status) ? "该充电枪正在充电" : "充电枪未插入车辆");
        }
        return new JsonArray();
    }

    /** A person plugs the gun into a car (a gun that is charging stays so). */
    public static void plug(String gunId) {
        JsonObject gun = GetChargePileList.gun(gunId)[0];
        if (!"CHARGE0704".equals(StubServer.str(gun, "STATUS"))) {
            gun.addProperty("STATUS", "CHARGE0702");
        }
    }
}
