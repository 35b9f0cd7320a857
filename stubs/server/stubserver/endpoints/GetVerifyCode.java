package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getVerifyCode: sends a new 6-digit code to phoneNum (kept for five minutes). from 0 registers a
 * new number, 1 logs in and 2 changes to a new number: a number already taken can't register or
 * become the new number, an unknown one can't log in.
 */
public class GetVerifyCode implements Endpoint {
    public static final long VALID_MILLIS = 5 * 60 * 1000;

    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String phone = request.param("phoneNum", "");
        boolean known = server.find("users", "mobileNo", phone) != null;
        String from = request.param("from", "1");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("0", "手机号格式不正确");
        }
        if (known && !"1".equals(from)) {
            return Reply.fail("0", "该手机号已注册");
        }
        if (!known && "1".equals(from)) {
            return Reply.fail("0", "该手机号未注册");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        sent.addProperty("sentAt", System.currentTimeMillis());
        server.data.getAsJsonObject("verifyCodes").add(phone, sent);
        return new JsonArray();
    }

    /** Whether the code is the one last sent to the phone and still valid; it is used up. */
    public static boolean check(String phone, String code) {
        JsonObject sent = StubServer.current().data.getAsJsonObject("verifyCodes").getAsJsonObject(phone);
        boolean valid = sent != null && sent.get("code").getAsString().equals(code)
                && System.currentTimeMillis() - sent.get("sentAt").getAsLong() < VALID_MILLIS;
        if (valid) {
            StubServer.current().data.getAsJsonObject("verifyCodes").remove(phone);
        }
        return valid;
    }
}
