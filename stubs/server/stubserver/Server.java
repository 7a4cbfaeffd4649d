/*
 * Replacement server for the app's backend, which cannot be had here. It serves the calls that
 * retrofit_api.ApiInterface declares, computing each answer from the request and its own state
 * (loaded from seed.json beside this folder). What the real server would send to other machines or
 * people (mails, SMS, commands to a PC) it records in its outbox. Started by the tests through
 * TestServer, or alone with:  java stubserver.Server <port>  (see README.md).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Server {

    /** A call's answer: what handle() returns is sent as JSON with HTTP 200. */
    public interface Handler {
        Object handle(Request request) throws HttpError;
    }

    /** Thrown by a handler to answer with an HTTP error code instead. */
    public static class HttpError extends Exception {
        public final int code;

        public HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = trim(path).split("/");
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();

    /** Every account, as its JSON record: profile fields, password, keys and each area's lists. */
    public final JsonArray accounts;
    /** The whole state, seed data included; each area keeps its own top-level entries here. */
    public final JsonObject state;
    /** What the real server would have sent elsewhere: {kind, to, text} records. */
    public final JsonArray outbox = new JsonArray();
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public Server(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(reader).getAsJsonObject();
        }
        accounts = list(state, "accounts");
        // account
        AccountRoutes.register(this);
        // home
        HomeRoutes.register(this);
        // settings and tickets
        SettingsRoutes.register(this);
        // PC keys
        PcKeysRoutes.register(this);
        // mobile security
        MobileRoutes.register(this);
        // cloud backup
        CloudRoutes.register(this);
        // dashboard and app control
        DashboardRoutes.register(this);
        AppControlRoutes.register(this);
        // asset tracker
        AssetTrackerRoutes.register(this);
    }

    /** Adds a route; a later one for the same method and path answers in place of an earlier one. */
    public synchronized void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Removes the route added last for method and path, so an earlier one answers again. */
    public synchronized void unroute(String method, String path) {
        String[] segments = trim(path).split("/");
        for (int i = routes.size() - 1; i >= 0; i--) {
            Route route = routes.get(i);
            if (route.method.equals(method) && Arrays.equals(route.segments, segments)) {
                routes.remove(i);
                return;
            }
        }
    }

    public void start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Issues a new session token for the account. */
    public String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public JsonObject accountForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public JsonObject findAccount(String field, String value) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.has(field) && account.get(field).getAsString().equalsIgnoreCase(value)) {
                return account;
            }
        }
        return null;
    }

    public void record(String kind, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", kind);
        message.addProperty("to", to);
        message.addProperty("text", text);
        outbox.add(message);
    }

    /** A new account's id: one more than the highest account id. */
    public int nextAccountId() {
        int max = 0;
        for (JsonElement element : accounts) {
            JsonElement id = element.getAsJsonObject().get("id");
            max = id == null ? max : Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    /** A new key's id: one more than the highest id among all accounts' keys. */
    public int nextKeyId() {
        int max = 0;
        for (JsonElement element : accounts) {
            for (JsonElement key : list(element.getAsJsonObject(), "keys")) {
                max = Math.max(max, key.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    /** A field of a record as text; null when absent or JSON null. */
    public static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The array under name in object, created empty when absent. */
    public static JsonArray list(JsonObject object, String name) {
        if (!object.has(name) || !object.get(name).isJsonArray()) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    /** The status-only answer most calls give: {"status": status}. */
    public static Map<String, Object> status(Object status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        return answer;
    }

    /** {"status": status, "res": res}. */
    public static Map<String, Object> answer(Object status, Object res) {
        Map<String, Object> answer = status(status);
        answer.put("res", res);
        return answer;
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        int code = 200;
        String json;
        try {
            Request request = match(exchange);
            if (request == null) {
                throw new HttpError(404);
            }
            json = GSON.toJson(request.route.handler.handle(request));
        } catch (HttpError e) {
            code = e.code;
            json = GSON.toJson(status("error"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            json = GSON.toJson(status("error"));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Request match(HttpExchange exchange) throws IOException {
        String[] segments = trim(exchange.getRequestURI().getRawPath()).split("/");
        for (int r = routes.size() - 1; r >= 0; r--) {
            Route route = routes.get(r);
            if (!route.method.equals(exchange.getRequestMethod()) || route.segments.length != segments.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean matches = true;
            for (int i = 0; i < segments.length && matches; i++) {
                String part = decode(segments[i]);
                if (route.segments[i].startsWith("{")) {
                    params.put(route.segments[i].substring(1, route.segments[i].length() - 1), part);
                } else {
                    matches = route.segments[i].equals(part);
                }
            }
            if (matches) {
                return new Request(this, route, exchange, params);
            }
        }
        return null;
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Starts the server alone: java stubserver.Server [port] [seed file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        Server server = new Server(seed);
        server.start("127.0.0.1", port);
        System.out.println("Replacement server on http://127.0.0.1:" + server.port() + "/");
    }
}
