package stubserver;

/**
 * One endpoint of the backend stand-in, named by the last segment of its path without ".app" (or ".ashx").
 * It returns the reply's result list (or a whole reply built with {@link Reply}).
 */
public interface Endpoint {
    Object handle(Request request) throws Exception;
}
