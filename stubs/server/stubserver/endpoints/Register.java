package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * register: a new user for phoneNum with the code sent to it (from 0), status USER0101 (identity
 * not checked yet). A taken number or a wrong code answers a row with Status -1 and the reason in
 * UserName, as RegisterActivity reads it.
 */
public class Register implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String phone = request.param("phoneNum", "");
        JsonObject user = new JsonObject();
        if (server.find("users", "mobileNo", phone) != null) {
            return reject(user, "该手机号已注册");
        }
        if (!GetVerifyCode.check(phone, request.param("phoneCode", ""))) {
            return reject(user, "验证码错误或已过期");
        }
        int number = 1001;
        while (server.find("users", "empId", "U" + number) != null) {
            number++;
        }
        user.addProperty("empId", "U" + number);
        user.addProperty("mobileNo", phone);
        user.addProperty("empName", "");
        user.addProperty("empStatus", "USER0101");
        user.addProperty("userLevel", "");
        user.addProperty("orgId", "");
        server.table("users").add(user);
        JsonArray result = new JsonArray();
        result.add(user);
        return result;
    }

    private static JsonArray reject(JsonObject user, String reason) {
        user.addProperty("Status", -1);
        user.addProperty("UserName", reason);
        JsonArray result = new JsonArray();
        result.add(user);
        return result;
    }
}
