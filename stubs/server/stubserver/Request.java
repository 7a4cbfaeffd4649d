/*
 * Part of the replacement server (see Server.java): one call as a handler sees it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Request {
    final Server server;
    final Server.Route route;
    public final Map<String, String> pathParams;
    public final String contentType;
    public final byte[] rawBody;
    /** Query parameters, form fields and JSON body fields together. */
    public final JsonObject body = new JsonObject();
    private final String token;

    Request(Server server, Server.Route route, HttpExchange exchange, Map<String, String> pathParams) throws IOException {
        this.server = server;
        this.route = route;
        this.pathParams = pathParams;
        this.token = exchange.getRequestHeaders().getFirst("Authorization");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = type == null ? "" : type;
        this.rawBody = Server.readAll(exchange.getRequestBody());
        addForm(exchange.getRequestURI().getRawQuery());
        String text = new String(rawBody, StandardCharsets.UTF_8);
        if (contentType.startsWith("application/json") && !text.isEmpty()) {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            addForm(text);
        }
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = Server.decode(equals < 0 ? pair : pair.substring(0, equals));
            body.addProperty(name, equals < 0 ? "" : Server.decode(pair.substring(equals + 1)));
        }
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    /** A body, form or query field as text; null when absent. */
    public String field(String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The account the Authorization token belongs to; HTTP 401 when there is none. */
    public JsonObject account() throws Server.HttpError {
        JsonObject account = server.accountForToken(token);
        if (account == null) {
            throw new Server.HttpError(401);
        }
        return account;
    }
}
