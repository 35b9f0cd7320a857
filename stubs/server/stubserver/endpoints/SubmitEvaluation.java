package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Base64;

import stubserver.Endpoint;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * submitEvaluation (multipart): the user's (userId) evaluation (evaContent) of the order's
 * (orderId) car, with up to four photos (file1..file4), kept with the order (EVA_CONTENT,
 * EVA_TIME, EVA_PHOTOS: paths in the table uploads, path to Base64). Replies the evaluation.
 */
public class SubmitEvaluation implements Endpoint {
    @Override
    public Object handle(Request request) {
        StubServer server = StubServer.current();
        String userId = request.param("userId", "");
        JsonObject order = server.find("orders", "ORDER_ID", request.param("orderId"));
        if (order == null || !userId.equals(StubServer.str(order, "USER_ID"))) {
            return Reply.fail("0", "订单不存在");
        }
        if (request.param("evaContent", "").isEmpty()) {
            return Reply.fail("0", "请填写评价");
        }
        JsonArray photos = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            byte[] photo = request.files.get("file" + i);
            if (photo != null && photo.length > 0) {
                String path = "/upload/evaluation/" + StubServer.str(order, "ORDER_ID") + "_" + i + ".jpg";
                server.data.getAsJsonObject("uploads").addProperty(path, Base64.getEncoder().encodeToString(photo));
                photos.add(path);
            }
        }
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("EVA_CONTENT", request.param("evaContent"));
        evaluation.addProperty("EVA_TIME", LocalDateTime.now().format(Charge.TIME));
        evaluation.addProperty("EVA_USER_ID", userId);
        order.addProperty("EVA_CONTENT", request.param("evaContent"));
        order.add("EVA_TIME", evaluation.get("EVA_TIME"));
        order.add("EVA_PHOTOS", photos);
        JsonArray result = new JsonArray();
        result.add(evaluation);
        return result;
    }
}
