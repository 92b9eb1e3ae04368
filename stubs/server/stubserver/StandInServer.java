package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK's servers (login, switch, platform, game, pay, activity, upload,
 * push backend, ads). One plain HTTP server on 127.0.0.1:{@link #PORT}; each domain has its
 * own path prefix (see the URL string resources). Each area registers its endpoints in its
 * own *Endpoints class. Only tests and the launcher start it.
 */
public class StandInServer {

    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";
        /** The SMS or mail a real server would send for this request; shown on the log line. */
        public String sent = "";

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** Answers one request with a body (JSON as a string, or any text). */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    private static final Map<String, Endpoint> routes = new HashMap<>();
    /** Every request received since the server started. */
    public static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<Request>());
    private static HttpServer server;

    public static void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        routes.clear();
        RECEIVED.clear();
        CoreEndpoints.register();
        LoginEndpoints.register();
        PlatformEndpoints.register();
        PayEndpoints.register();
        TrackEndpoints.register();
        PushEndpoints.register();
        FeatureEndpoints.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StandInServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received on a path, oldest first. */
    public static List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (RECEIVED) {
            for (Request r : RECEIVED) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (request.body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(request.body);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    request.params.put(k, String.valueOf(json.get(k)));
                }
            } catch (Exception ignored) {
                // not JSON after all: keep the raw body
            }
        } else if (type == null || type.contains("form") || request.body.contains("=")) {
            parseForm(request.body, request.params);
        }
        RECEIVED.add(request);
        Endpoint endpoint = routes.get(request.path);
        int status = 200;
        String answer;
        if (endpoint == null) {
            status = 404;
            answer = "{\"code\":\"404\",\"message\":\"no such endpoint\"}";
        } else {
            try {
                answer = endpoint.handle(request);
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":\"500\",\"message\":\"" + e + "\"}";
            }
        }
        System.out.println("StandInServer " + request + " -> " + status + " " + answer + (request.sent.isEmpty() ? "" : " | " + request.sent));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        String contentType = answer.startsWith("{") || answer.startsWith("[") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
        if (answer.startsWith(BINARY)) {
            bytes = java.util.Base64.getDecoder().decode(answer.substring(BINARY.length()));
            contentType = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static final String BINARY = "binary:";

    /** An answer of raw bytes (a PNG image), sent as they are. */
    public static String binary(byte[] data) {
        return BINARY + java.util.Base64.getEncoder().encodeToString(data);
    }

    /** A JSON answer from key/value pairs. */
    public static String json(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                o.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString();
    }
}
