package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/** login: phoneNum and the SMS code sent to it; the user, and cookie .AuthCookie for a new session. */
public class Login implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String phone = request.param("phoneNum", "");
        JsonObject user = server.find("users", "mobileNo", phone);
        if (user == null) {
            return Reply.fail("0", "该手机号未注册");
        }
        if (!GetVerifyCode.check(phone, request.param("phoneCode", ""))) {
            return Reply.fail("0", "验证码错误或已过期");
        }
        String token = server.openSession(StubServer.str(user, "empId"));
        JsonArray result = new JsonArray();
        result.add(user);
        return Reply.ok(result).header("Set-Cookie", ".AuthCookie=" + token + "; Path=/");
    }
}
