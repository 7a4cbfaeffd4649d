/*
 * Part of the replacement server (see Server.java): app control. What the PCs report (their
 * applications in app_control.apps and their Windows users in app_control.users, both keyed by
 * npavkey) comes from the seed data. A block or unblock request is queued in
 * app_control.requests, as the real server would queue it for the PC, and the application's
 * blocked state (fstatus) follows it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class AppControlRoutes {
    private static final String[] SORT_FIELDS = {"fs", "company_name", "exe", "fp"};
    private static final String[] SEARCH_FIELDS = {"exe", "company_name", "product_name", "fp"};

    private AppControlRoutes() {
    }

    static void register(Server server) {
        server.route("POST", "api/apps_v1/control/getappdataand/{limit}/{offset}", request -> appData(server, request));
        server.route("GET", "api/apps_v1/control/userlist/{keyId}", request -> {
            JsonObject key = pcKey(request.account(), "id", request.path("keyId"));
            JsonArray users = key == null ? new JsonArray() : users(server, key);
            return Server.answer(users.size() > 0 ? 1 : 2, users);
        });
        server.route("POST", "api/apps_v1/control/appstatus", request -> {
            JsonObject key = pcKey(request.account(), "id", request.field("key_id"));
            return Server.status(key != null && app(server, key, request.field("exe_id")) != null ? 1 : 2);
        });
        server.route("POST", "api/apps_v1/control/blockapp", request -> {
            JsonObject account = request.account();
            for (JsonElement element : Server.list(account, "keys")) {
                JsonObject key = element.getAsJsonObject();
                JsonObject app = "pc".equals(text(key, "type")) ? app(server, key, request.field("exe_id")) : null;
                if (app != null) {
                    List<JsonObject> apps = new ArrayList<>();
                    apps.add(app);
                    return block(server, account, key, apps, request.field("username"), request.field("status"));
                }
            }
            return Server.status(2);
        });
        server.route("POST", "api/apps_v1/control/blockmultiuser", request -> {
            JsonObject account = request.account();
            JsonObject key = pcKey(account, "id", request.field("key_id"));
            JsonArray info = request.body.has("info") ? request.body.getAsJsonArray("info") : new JsonArray();
            List<JsonObject> apps = new ArrayList<>();
            for (JsonElement element : info) {
                JsonObject app = key == null ? null : app(server, key, element.getAsJsonObject().get("id").getAsString());
                if (app == null) {
                    return Server.status(2);
                }
                apps.add(app);
            }
            return apps.isEmpty() ? Server.status(2) : block(server, account, key, apps, request.field("username"), request.field("status"));
        });
        server.route("GET", "api/apps_v1/control/blockprocessinfo/{npavkey}/{limit}/{offset}", request -> {
            JsonObject key = pcKey(request.account(), "npavkey", request.path("npavkey"));
            if (key == null) {
                return Server.answer(2, new JsonArray());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : Server.list(appControl(server), "requests")) {
                if (element.getAsJsonObject().get("npavkey").getAsString().equals(key.get("npavkey").getAsString())) {
                    rows.add(element.getAsJsonObject());
                }
            }
            // Newest first.
            rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("id").getAsInt()).reversed());
            return Server.answer(1, page(rows, request.path("limit"), request.path("offset")));
        });
    }

    /**
     * The applications of one of the account's PCs, filtered by the search text, sorted by the
     * column asked for, one page of them; each row carries the number of matching rows (count).
     * A key that is not one of the account's PCs has no applications.
     */
    private static Object appData(Server server, Request request) throws Server.HttpError {
        JsonObject account = request.account();
        JsonObject key = pcKey(account, "npavkey", request.field("keynpav"));
        String search = request.field("search") == null ? "" : request.field("search").toLowerCase(Locale.ROOT);
        String sort = request.field("sort");
        String sortField = SORT_FIELDS[0];
        for (String field : SORT_FIELDS) {
            if (field.equals(sort)) {
                sortField = field;
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : key == null ? new JsonArray() : apps(server, key)) {
            JsonObject app = element.getAsJsonObject();
            boolean matches = search.isEmpty();
            for (String field : SEARCH_FIELDS) {
                matches |= text(app, field).toLowerCase(Locale.ROOT).contains(search);
            }
            if (matches) {
                JsonObject row = app.deepCopy();
                row.addProperty("keynpav", key.get("npavkey").getAsString());
                row.addProperty("userid", account.has("id") ? account.get("id").getAsInt() : 0);
                rows.add(row);
            }
        }
        final String by = sortField;
        Comparator<JsonObject> order = Comparator.comparing((JsonObject row) -> text(row, by).toLowerCase(Locale.ROOT));
        rows.sort("false".equals(request.field("ascending")) ? order.reversed() : order);
        return Server.answer(1, page(rows, request.path("limit"), request.path("offset")));
    }

    /**
     * Queues the request for each application and sets its blocked state: status "1" blocks and
     * "0" unblocks, for one of the PC's users. Anything else is refused with status 0.
     */
    private static Object block(Server server, JsonObject account, JsonObject key, List<JsonObject> apps, String username, String status) {
        boolean knownUser = false;
        for (JsonElement user : users(server, key)) {
            knownUser |= user.getAsString().equals(username);
        }
        if (!knownUser || !("0".equals(status) || "1".equals(status))) {
            return Server.status(0);
        }
        JsonArray requests = Server.list(appControl(server), "requests");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        for (JsonObject app : apps) {
            int id = 1;
            for (JsonElement element : requests) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("npavkey", key.get("npavkey").getAsString());
            row.addProperty("appid", app.get("id").getAsInt());
            row.addProperty("userid", account.has("id") ? account.get("id").getAsInt() : 0);
            row.addProperty("commType", Integer.parseInt(status));
            row.addProperty("createdDate", now);
            row.addProperty("updatedDate", now);
            // 0 until the PC reports that it has carried the request out.
            row.addProperty("status", 0);
            row.addProperty("username", username);
            row.addProperty("fp", text(app, "fp"));
            row.addProperty("registerappid", key.get("id").getAsInt());
            row.addProperty("appname", text(app, "exe"));
            requests.add(row);
            app.addProperty("fstatus", Integer.parseInt(status));
        }
        return Server.status(1);
    }

    /** limit rows from offset, each with count, the number of rows in all pages. */
    private static List<JsonObject> page(List<JsonObject> rows, String limit, String offset) {
        int from = Math.min(Integer.parseInt(offset), rows.size());
        int to = Math.min(from + Integer.parseInt(limit), rows.size());
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject row : rows.subList(from, to)) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("count", rows.size());
            page.add(copy);
        }
        return page;
    }

    /** The account's PC key whose field has the value, or null. */
    private static JsonObject pcKey(JsonObject account, String field, String value) {
        for (JsonElement element : Server.list(account, "keys")) {
            JsonObject key = element.getAsJsonObject();
            if ("pc".equals(text(key, "type")) && text(key, field).equals(value)) {
                return key;
            }
        }
        return null;
    }

    /** The application with this id on the key's PC, or null. */
    private static JsonObject app(Server server, JsonObject key, String id) {
        for (JsonElement element : apps(server, key)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray apps(Server server, JsonObject key) {
        return Server.list(DashboardRoutes.object(appControl(server), "apps"), key.get("npavkey").getAsString());
    }

    private static JsonArray users(Server server, JsonObject key) {
        return Server.list(DashboardRoutes.object(appControl(server), "users"), key.get("npavkey").getAsString());
    }

    private static JsonObject appControl(Server server) {
        return DashboardRoutes.object(server.state, "app_control");
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
