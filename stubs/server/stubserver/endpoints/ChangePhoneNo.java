package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * changePhoneNo: moves the user of oldPhoneNo to newPhoneNo, with the code sent to the new number
 * (from 2); the app has cleared its cookies, so a new session comes with cookie .AuthCookie, as
 * login gives it.
 */
public class ChangePhoneNo implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String newPhone = request.param("newPhoneNo", "");
        JsonObject user = server.find("users", "mobileNo", request.param("oldPhoneNo"));
        if (user == null) {
            return Reply.fail("0", "原手机号不存在");
        }
        if (server.find("users", "mobileNo", newPhone) != null) {
            return Reply.fail("0", "该手机号已注册");
        }
        if (!GetVerifyCode.check(newPhone, request.param("phoneCode", ""))) {
            return Reply.fail("0", "验证码错误或已过期");
        }
        user.addProperty("mobileNo", newPhone);
        JsonObject sent = new JsonObject();
        sent.addProperty("error", 0);
        sent.addProperty("errmsg", "手机号更换成功");
        JsonArray result = new JsonArray();
        result.add(sent);
        String token = server.openSession(StubServer.str(user, "empId"));
        return Reply.ok(result).header("Set-Cookie", ".AuthCookie=" + token + "; Path=/");
    }
}
