package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's reply envelope: {"code":1,"message":"...","result":[...]}; code 1 is success.
 */
public class Reply {
    final int status;
    final String body;
    final String contentType;
    final Map<String, String> headers = new HashMap<>();
    /** The body as bytes, for a file; null for a text body. */
    byte[] bytes;

    Reply(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply ok(JsonArray result) {
        return envelope(1, "成功", result);
    }

    public static Reply fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", new JsonArray());
        return json(o);
    }

    public static Reply envelope(int code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", result);
        return json(o);
    }

    public static Reply json(JsonElement element) {
        return new Reply(200, element.toString(), "application/json; charset=utf-8");
    }

    public static Reply file(String contentType, byte[] bytes) {
        Reply reply = new Reply(200, "", contentType);
        reply.bytes = bytes;
        return reply;
    }

    public static Reply text(int status, String text) {
        return new Reply(status, text, "text/plain; charset=utf-8");
    }
}
