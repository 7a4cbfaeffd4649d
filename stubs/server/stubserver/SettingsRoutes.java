/*
 * Part of the replacement server (see Server.java): the account's mail settings, the shield
 * passwords of its keys, its profile fields and keys for the support form, and support tickets.
 * State lives in the "settings" object: "mail" (account email -> its two flags), "shield_passwords"
 * (npavkey -> password) and "tickets" (every ticket sent).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsRoutes {
    private static final String[] TICKET_FIELDS = {"issue_type", "name", "email", "mobile_number", "city", "district", "comment"};

    private SettingsRoutes() {
    }

    static void register(Server server) {
        JsonObject settings = object(server.state, "settings");

        server.route("GET", "api/v1/mailsetting", request -> {
            List<Object> rows = new ArrayList<>();
            rows.add(mailFlags(settings, request.account()));
            return Server.answer("1", rows);
        });
        // The flag sent means "stop this mail": true turns the mail off, false turns it on.
        server.route("POST", "api/v1/mailsetting/hardwarechange",
                request -> setMailFlag(settings, request, "emailnotification"));
        server.route("POST", "api/v1/mailsetting/pchealth",
                request -> setMailFlag(settings, request, "healthstatus"));

        server.route("GET", "api/v1/shieldpasswords", request -> {
            JsonObject passwords = object(settings, "shield_passwords");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : Server.list(request.account(), "keys")) {
                String npavkey = element.getAsJsonObject().get("npavkey").getAsString();
                if (passwords.has(npavkey)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("npavkey", npavkey);
                    row.put("password", passwords.get(npavkey).getAsString());
                    rows.add(row);
                }
            }
            return Server.answer(1, rows);
        });

        server.route("GET", "api/v1/user/fields", request -> {
            JsonObject account = request.account();
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"firstname", "email", "mobile_number", "city", "district"}) {
                row.put(field, text(account, field));
            }
            List<Object> rows = new ArrayList<>();
            rows.add(row);
            return Server.answer(1, rows);
        });

        server.route("GET", "api/v1/ticket/keys", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : Server.list(request.account(), "keys")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("npavkey", element.getAsJsonObject().get("npavkey").getAsString());
                rows.add(row);
            }
            return Server.answer(1, rows);
        });

        // Status 2: a field of the form is missing; 3: the key is not one of the account's keys.
        server.route("POST", "api/v1/ticket/create", request -> {
            JsonObject account = request.account();
            JsonObject ticket = new JsonObject();
            for (String field : TICKET_FIELDS) {
                String value = request.field(field);
                if (value == null || value.trim().isEmpty()) {
                    return Server.status(2);
                }
                ticket.addProperty(field, value.trim());
            }
            String npavkey = request.field("npavkey");
            if (npavkey != null && !npavkey.isEmpty() && !ownsKey(account, npavkey)) {
                return Server.status(3);
            }
            ticket.addProperty("npavkey", npavkey == null ? "" : npavkey);
            ticket.addProperty("account", text(account, "email"));
            ticket.addProperty("createdDate", Instant.now().toString());
            ticket.addProperty("id", Server.list(settings, "tickets").size() + 1);
            Server.list(settings, "tickets").add(ticket);
            return Server.status(1);
        });
    }

    /** The account's flags, "1" (mail sent) for both until the account changes them. */
    private static JsonObject mailFlags(JsonObject settings, JsonObject account) {
        JsonObject mail = object(settings, "mail");
        String email = text(account, "email");
        if (!mail.has(email)) {
            JsonObject flags = new JsonObject();
            flags.addProperty("emailnotification", "1");
            flags.addProperty("healthstatus", "1");
            mail.add(email, flags);
        }
        return mail.getAsJsonObject(email);
    }

    private static Object setMailFlag(JsonObject settings, Request request, String flag) throws Server.HttpError {
        JsonObject account = request.account();
        String disable = request.field("disable");
        if (!"true".equals(disable) && !"false".equals(disable)) {
            return Server.status("0");
        }
        mailFlags(settings, account).addProperty(flag, "true".equals(disable) ? "0" : "1");
        return Server.status("1");
    }

    private static boolean ownsKey(JsonObject account, String npavkey) {
        for (JsonElement element : Server.list(account, "keys")) {
            if (element.getAsJsonObject().get("npavkey").getAsString().equals(npavkey)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The object under name in parent, created empty when absent. */
    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }
}
