// Stand-in for the ad server: answers the SDK's mediation, location, error-log and crash-report calls from data.json.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443; the hosts file and trust store of stubs/server point the SDK's fixed names here.
 */
public class StandInServer {
    /** One request as the server received it. */
    public static class Received {
        public final String method, path, body;
        public final Headers headers;

        Received(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().toString();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }
    }

    private static HttpsServer server;
    public static final List<Received> received = new CopyOnWriteArrayList<>();
    private static JsonObject data;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/keystore.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Received request = new Received(exchange, body);
        received.add(request);
        System.out.println("stand-in server: " + request.method + " " + request.path + " " + body);
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        JsonObject apps = data.getAsJsonObject("apps");
        if (path[0].equals("config")) {
            String appId = exchange.getRequestURI().getQuery().replace("secretKey=", "");
            answer(exchange, apps.has(appId) ? data.get("sdk_configuration").toString() : null);
        } else if (request.path.equals("/v2/location/european")) {
            answer(exchange, "{\"is_europe\":" + data.get("europe") + "}");
        } else if (path.length == 2 && path[1].equals("ids")) {
            answer(exchange, apps.has(path[0])
                    ? "{\"ad_networks\":" + apps.getAsJsonObject(path[0]).get("ad_networks") + "}" : null);
        } else if (path[0].equals("waterfall") && path.length == 3) {
            JsonObject zones = apps.has(path[1]) ? apps.getAsJsonObject(path[1]).getAsJsonObject("zones") : new JsonObject();
            answer(exchange, zones.has(path[2])
                    ? "{\"id\":\"" + UUID.randomUUID() + "\",\"zones\":" + zones.get(path[2]) + "}" : null);
        } else {
            // events, error logs and crash reports are only accepted
            answer(exchange, "{}");
        }
    }

    /** A null answer is the error of an unknown app or zone. */
    private static void answer(HttpExchange exchange, String json) throws IOException {
        int status = json == null ? 404 : 200;
        if (json == null) {
            json = "{\"name\":\"NOT_FOUND\",\"message\":\"unknown app or zone: " + exchange.getRequestURI().getPath() + "\"}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
