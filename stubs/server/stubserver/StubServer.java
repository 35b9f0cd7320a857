package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had: one HTTPS server on 127.0.0.1:443 (the
 * setting stub.ip may name another loopback address) for all the code's host names (the tests'
 * hosts file points them here), and plain HTTP on port 9912 of the same address for TestFragment's
 * forum server (the setting bbs.host names it). It routes by the endpoint's name, the last path
 * segment, serves the stored files of the table "uploads" and the web pages of the table "pages"
 * by path, and keeps its state in memory, loaded from seed.json.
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

    private StubServer() {
        data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts the server if it isn't running and gives it fresh state from the seed. The HTTPS
     * server is kept in the system properties, so that each of the tests' class loaders reaches
     * the one listening socket and points it at its own handler.
     */
    public static synchronized StubServer start() throws Exception {
        HttpsServer https = (HttpsServer) System.getProperties().get(SHARED_KEY);
        HttpServer http = (HttpServer) System.getProperties().get(SHARED_KEY + ".http");
        if (https == null) {
            https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            System.getProperties().put(SHARED_KEY, https);
            http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 9912), 50);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            System.getProperties().put(SHARED_KEY + ".http", http);
        } else {
            https.removeContext("/");
            http.removeContext("/");
        }
        current = new StubServer();
        https.createContext("/", current::serve);
        http.createContext("/", current::serve);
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

    /** The code last sent to the phone by getVerifyCode, or null (there is no SMS). */
    public String verifyCode(String phone) {
        JsonObject sent = data.getAsJsonObject("verifyCodes").getAsJsonObject(phone);
        return sent == null ? null : str(sent, "code");
    }

    /** The first row of the table whose field has the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Metres between two points (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
            byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach(exchange.getResponseHeaders()::set);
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
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replaceFirst("\\.(app|ashx)$", "");
        // broker paths (gz-broker/car/control/openDoor/..., lock/control/close/{id}) by their control word
        if (request.path.contains("/control/")) name = request.path.split("/control/")[1].split("/")[0];
        // uploaded files (table uploads: path from /upload/ on, to Base64) are served at their path
        JsonElement file = data.getAsJsonObject("uploads").get(request.path.replaceFirst("^.*?(?=/upload/)", ""));
        if (file != null) return Reply.file("image/" + name.substring(name.indexOf('.') + 1), Base64.getDecoder().decode(file.getAsString()));
        // the app's own web pages (table pages: path from /page/ on, to the HTML) are served at their path
        JsonElement page = data.getAsJsonObject("pages").get(request.path.replaceFirst("^.*?(?=/page/)", ""));
        if (page != null) return new Reply(200, page.getAsString(), "text/html; charset=utf-8");
        Endpoint endpoint;
        try {
            // getSiteInfo.app is served by stubserver.endpoints.GetSiteInfo
            endpoint = (Endpoint) Class.forName("stubserver.endpoints."
                    + Character.toUpperCase(name.charAt(0)) + name.substring(1)).newInstance();
        } catch (ClassNotFoundException e) {
            return Reply.text(404, "no endpoint " + name);
        }
        Object result = endpoint.handle(request);
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return Reply.ok((JsonArray) result);
    }
}
