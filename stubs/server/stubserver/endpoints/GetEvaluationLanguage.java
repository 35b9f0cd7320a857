package stubserver.endpoints;

import stubserver.Endpoint;
import stubserver.Request;
import stubserver.StubServer;

/**
 * getEvaluationLanguage: the phrases (WORD_VALUE) a user may pick to evaluate a car before use.
 */
public class GetEvaluationLanguage implements Endpoint {
    @Override
    public Object handle(Request request) {
        return StubServer.current().table("evaluationWords");
    }
}
