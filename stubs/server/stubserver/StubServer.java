package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubserver.endpoints.GetAdvertisement;

/**
 * Stand-in for the app's backend, which can't be had: one HTTPS server on 127.0.0.1:443 for all
 * the code's host names (the tests' hosts file points them here). It routes by the endpoint's
 * name, the last path segment, and keeps its state in memory, loaded from seed.json.
 */
public class StubServer {
    private static final String SHARED_KEY = "stubserver.https";
    private static StubServer current;

    /** The data, as loaded from seed.json and changed by the requests since. */
    public final JsonObject data;
    /** Live sessions: the .AuthCookie value to the user's empId. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The Authorization header of the last request. */
    public volatile String lastAuthorization;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private StubServer() {
        data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        endpoints.put("getAdvertisement", new GetAdvertisement());
    }

    /**
     * Starts the server if it isn't running and gives it fresh state from the seed. The HTTPS
     * server is kept in the system properties, so that each of the tests' class loaders reaches
     * the one listening socket and points it at its own handler.
     */
    public static synchronized StubServer start() throws Exception {
        HttpsServer https = (HttpsServer) System.getProperties().get(SHARED_KEY);
        if (https == null) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            System.getProperties().put(SHARED_KEY, https);
        } else {
            https.removeContext("/");
        }
        current = new StubServer();
        https.createContext("/", current::serve);
        return current;
    }

    public static StubServer current() {
        return current;
    }

    /** Opens a session for the user, as a login does; returns the .AuthCookie value. */
    public String openSession(String empId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, empId);
        return token;
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS", "Conscrypt");
        } catch (java.security.NoSuchProviderException e) {
            context = SSLContext.getInstance("TLS");
        }
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = route(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        try {
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private synchronized Reply route(Request request) throws Exception {
        lastAuthorization = request.authorization;
        String auth = request.authorization == null ? "" : request.authorization.trim();
        if (!auth.isEmpty()) {
            request.userId = sessions.get(auth.replaceFirst("(?i)^basic\\s*", ""));
            if (request.userId == null) {
                return Reply.text(401, "login expired");
            }
        }
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replaceFirst("\\.app$", "");
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            return Reply.text(404, "no endpoint " + name);
        }
        Object result = endpoint.handle(request);
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return Reply.ok((JsonArray) result);
    }
}
