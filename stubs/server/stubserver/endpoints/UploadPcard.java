package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * uploadPcard (multipart): the user's (userId) name, ID number (pcard) and ID card photo (part
 * image). Photos are kept in the table uploads (path to Base64); once card and licence are both
 * there the user is under review (USER0102).
 */
public class UploadPcard implements Endpoint {
    @Override
    public Object handle(Request request) {
        JsonObject user = StubServer.current().find("users", "empId", request.param("userId"));
        if (user == null) {
            return Reply.fail("0", "用户不存在");
        }
        user.addProperty("userName", request.param("name"));
        user.addProperty("cardNo", request.param("pcard"));
        return store(request, user, "cardPath", "/upload/pcard/");
    }

    /** Stores the image part under the folder, sets the user's path field and answers the file name. */
    static Object store(Request request, JsonObject user, String field, String folder) {
        byte[] image = request.files.get("image");
        if (image == null || image.length == 0) {
            return Reply.fail("0", "请上传照片");
        }
        String file = StubServer.str(user, "empId") + "_" + System.currentTimeMillis() + ".jpg";
        StubServer.current().data.getAsJsonObject("uploads").addProperty(folder + file,
                Base64.getEncoder().encodeToString(image));
        user.addProperty(field, folder + file);
        if (StubServer.str(user, "cardPath") != null && StubServer.str(user, "drivePath") != null) {
            user.addProperty("empStatus", "USER0102");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("error", 0);
        sent.addProperty("errmsg", "上传成功");
        sent.addProperty("file", file);
        JsonArray result = new JsonArray();
        result.add(sent);
        return result;
    }
}
