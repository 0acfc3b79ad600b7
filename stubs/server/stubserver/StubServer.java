// A local stand-in for the app's servers, for tests and runs here: the HTTP frame, routing and the response envelopes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's request to https://HOST/path?query arrives here as http://127.0.0.1:PORT/HOST/path?query.
 * Routes are matched on verb, HOST and path; a path segment written {name} matches any one segment.
 */
public final class StubServer {
    static final Gson GSON = new Gson();
    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    public interface Handler {
        /** Returns a Resp as it is, anything else becomes the data of a success envelope E1. */
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer with an E1 failure: HTTP status and status.code = code. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Resp {
        final int code;
        final String body;
        byte[] file;
        String type = "application/json; charset=utf-8";

        public Resp(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** A file sent as it is: its bytes and content type. */
        static Resp file(byte[] bytes, String type) {
            Resp r = new Resp(200, "");
            r.file = bytes;
            r.type = type;
            return r;
        }
    }

    /** One request: path values ({name}), query values, headers and the body (JSON object or form fields). */
    public static final class Req {
        public String verb, host, path, ip, rawBody;
        public JsonObject body = new JsonObject();
        public final Map<String, String> query = new HashMap<>(), params = new HashMap<>();
        HttpExchange ex;

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A body value as text ("" when missing or null), not trimmed. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v.trim();
        }

        public String p(String key) {
            return params.get(key);
        }
    }

    private static final class Route {
        final String verb, host;
        final String[] parts;
        final Handler handler;

        Route(String verb, String host, String path, Handler handler) {
            this.verb = verb;
            this.host = host;
            this.parts = path.split("/", -1);
            this.handler = handler;
        }

        boolean matches(String host, String path, Map<String, String> params) {
            String[] given = path.split("/", -1);
            if (!this.host.equals(host) || given.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) params.put(parts[i].substring(1, parts[i].length() - 1), given[i]);
                else if (!parts[i].equals(given[i])) return false;
            }
            return true;
        }
    }

    private StubServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        // One line per area; a new area adds its own XxxRoutes class and one line here.
        StartRoutes.register(this);
        AuthRoutes.register(this);
        PaymentRoutes.register(this);
        ProgramRoutes.register(this);
        BillingRoutes.register(this);
        ServiceRoutes.register(this);
        OutageRoutes.register(this);
        MessageRoutes.register(this);
        UsageRoutes.register(this);
        AccountRoutes.register(this);
        FileRoutes.register(this);
    }

    /** Starts the server on the port (0 = any free port) and returns the bound port; when already running, its port. */
    public static synchronized int start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
            running.http.start();
        }
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The data of the running server (for tests: outbox, switching data on and off). */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    public void route(String verb, String host, String path, Handler handler) {
        routes.add(new Route(verb, host, path, handler));
    }

    // Envelope E1: {"status":{...},"data":...}
    public static Resp e1(Object data) {
        JsonObject o = new JsonObject();
        o.add("status", status(false, 200, ""));
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return new Resp(200, o.toString());
    }

    static Resp e1Error(int code, String message) {
        JsonObject o = new JsonObject();
        o.add("status", status(true, code, message));
        o.add("data", JsonNull.INSTANCE);
        return new Resp(code, o.toString());
    }

    private static JsonObject status(boolean error, int code, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("error", error);
        s.addProperty("code", code);
        s.addProperty("message", message);
        s.addProperty("errorcode", error ? String.valueOf(code) : "");
        s.addProperty("messageCode", "");
        return s;
    }

    // Envelope E2 (portal.example/app-api): {"status_code":200,"responsestatus":1,"result":{"Status":1,"Message":"","Data":...}}
    public static Resp e2(Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", 1);
        result.addProperty("Message", "");
        result.add("Data", GSON.toJsonTree(data));
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 200);
        o.addProperty("responsestatus", 1);
        o.add("result", result);
        return new Resp(200, o.toString());
    }

    // Envelope E3 (preferences-svc): {"StatusCode":200,"Content":...,"Error":{"Message":""},"Message":""}
    public static Resp e3(Object data) {
        JsonObject err = new JsonObject();
        err.addProperty("Message", "");
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.add("Content", GSON.toJsonTree(data));
        o.add("Error", err);
        o.addProperty("Message", "");
        return new Resp(200, o.toString());
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r.ex = ex;
            r.verb = ex.getRequestMethod();
            r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            String raw = ex.getRequestURI().getRawPath();
            int slash = raw.indexOf('/', 1);
            r.host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            r.path = slash < 0 ? "/" : decode(raw.substring(slash).replace("+", "%2B"));
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            r.rawBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String b = r.rawBody.trim();
            if (b.startsWith("{")) r.body = JsonParser.parseString(b).getAsJsonObject();
            else if (b.contains("=") && !b.startsWith("--")) {
                Map<String, String> form = new HashMap<>();
                parseForm(b, form);
                form.forEach(r.body::addProperty);
            }
            resp = dispatch(r);
        } catch (Fail f) {
            resp = e1Error(f.code, f.getMessage());
        } catch (Exception e) {
            resp = e1Error(500, "Stub server error: " + e);
        }
        if (Boolean.getBoolean("stub.log")) System.out.println("[stub] " + r.verb + " " + r.host + r.path + " -> " + resp.code);
        byte[] bytes = resp.file != null ? resp.file : resp.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Resp dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = new HashMap<>();
            if (!route.matches(r.host, r.path, params)) continue;
            pathKnown = true;
            if (!route.verb.equals(r.verb)) continue;
            r.params.putAll(params);
            Object out;
            synchronized (store) {
                out = route.handler.handle(r);
            }
            return out instanceof Resp ? (Resp) out : e1(out);
        }
        if (pathKnown) throw new Fail(405, "The HTTP method in the request was not supported by the resource");
        throw new Fail(404, "The stand-in has no route for " + r.verb + " " + r.host + r.path);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Runs the server by hand: java stubserver.StubServer [port]; data from -Dstub.data or stubs/server/data.json. */
    public static void main(String[] args) throws IOException {
        System.setProperty("stub.log", System.getProperty("stub.log", "true"));
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/");
    }
}
