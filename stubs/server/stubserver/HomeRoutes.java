/*
 * Part of the replacement server (see Server.java): the home screen's calls. The profile picture,
 * adding a key from the key-less account's dialog, a key's expiry date, and feedback. Keys that
 * the server holds but no account owns yet are in "key_pool" of the "home" seed object; feedback
 * is stored in its "feedback" list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;

final class HomeRoutes {
    /** A home account holds at most this many keys. */
    private static final int MAX_KEYS = 5;

    private HomeRoutes() {
    }

    static void register(Server server) {
        JsonObject home = server.state.getAsJsonObject("home");

        server.route("GET", "api/v1/user/getprofilepic", request -> {
            JsonObject account = request.account();
            return Server.answer("1", account.has("profile_picture") ? account.get("profile_picture").getAsString() : "");
        });

        server.route("POST", "api/v1/keys/addkeyrequest", request -> {
            JsonObject account = request.account();
            for (String field : new String[]{"npavkey", "msisdn", "email", "country_code", "productkey", "product_name"}) {
                if (request.field(field) == null || request.field(field).trim().isEmpty()) {
                    return Server.status("2");
                }
            }
            String npavkey = request.field("npavkey").trim();
            for (JsonElement element : server.accounts) {
                JsonObject owner = element.getAsJsonObject();
                if (find(Server.list(owner, "keys"), npavkey) != null) {
                    if (owner == account) {
                        return Server.status("4");
                    }
                    Map<String, Object> answer = Server.status("3");
                    answer.put("msg", Collections.singletonList(Collections.singletonMap("email", owner.get("email").getAsString())));
                    return answer;
                }
            }
            JsonArray pool = Server.list(home, "key_pool");
            JsonObject key = find(pool, npavkey);
            if (key == null) {
                return Server.status("4");
            }
            JsonArray keys = Server.list(account, "keys");
            if (keys.size() >= MAX_KEYS) {
                return Server.status("5");
            }
            pool.remove(key);
            key.addProperty("id", server.nextKeyId());
            for (String field : new String[]{"msisdn", "email", "alt_email", "country_code", "productkey", "product_name"}) {
                key.addProperty(field, request.field(field) == null ? "" : request.field(field).trim());
            }
            keys.add(key);
            return Server.status("1");
        });

        server.route("GET", "api/v1/keys/getexpirydate/{npavkey}", request -> {
            request.account();
            String npavkey = request.path("npavkey").trim();
            JsonObject key = find(Server.list(home, "key_pool"), npavkey);
            for (int i = 0; key == null && i < server.accounts.size(); i++) {
                key = find(Server.list(server.accounts.get(i).getAsJsonObject(), "keys"), npavkey);
            }
            if (key == null) {
                return Server.status("2");
            }
            // A key that was never activated on a device has no expiry date yet.
            if (!key.has("expiry_date") || key.get("expiry_date").isJsonNull()) {
                return Server.status("3");
            }
            String expiryDate = key.get("expiry_date").getAsString();
            if (LocalDate.parse(expiryDate).isBefore(LocalDate.now())) {
                return Server.status("2");
            }
            return Server.answer("1", expiryDate);
        });

        server.route("POST", "api/v1/feedback/send", request -> {
            JsonObject account = request.account();
            String feedback = request.field("feedback");
            if (feedback == null || feedback.trim().isEmpty()) {
                return Server.status("2");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("email", account.get("email").getAsString());
            entry.addProperty("feedback", feedback.trim());
            entry.addProperty("date", LocalDate.now().toString());
            Server.list(home, "feedback").add(entry);
            return Server.status("1");
        });
    }

    private static JsonObject find(JsonArray keys, String npavkey) {
        for (JsonElement element : keys) {
            JsonObject key = element.getAsJsonObject();
            if (key.has("npavkey") && key.get("npavkey").getAsString().equalsIgnoreCase(npavkey)) {
                return key;
            }
        }
        return null;
    }
}
