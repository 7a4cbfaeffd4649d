/*
 * Part of the replacement server (see Server.java): the account's PC keys, their hardware records,
 * virus reports and service status (what a PC reports, kept in seed.json's "pc_keys" object keyed
 * by npavkey), top-up, renewal requests, key information edits and connect-to-PC commands.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PcKeysRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] INFO_FIELDS = {"friendly_name", "location", "ip", "comments", "pc"};

    private PcKeysRoutes() {
    }

    static void register(Server server) {
        JsonObject pcKeys = server.state.getAsJsonObject("pc_keys");

        server.route("GET", "api/v1/pckeys", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : Server.list(request.account(), "keys")) {
                JsonObject key = element.getAsJsonObject();
                if (isPc(key)) {
                    rows.add(row(key, data(pcKeys, key)));
                }
            }
            return Server.answer("1", rows);
        });

        server.route("GET", "api/v1/hardware/getHardwareinfobykey/{key}", request -> hardware(pcKeys, request, 1));
        server.route("GET", "api/v1/hardware/getoldHardwareinfobykey/{key}", request -> hardware(pcKeys, request, 0));

        server.route("GET", "api/v1/connecttopc/{key}", request -> {
            JsonObject key = pcKey(request.account(), request.path("key"));
            if (key == null) {
                return Server.answer("0", "Key not found.");
            }
            JsonObject data = data(pcKeys, key);
            if (data.has("pending_command")) {
                return Server.answer("2", "A command for this key is still waiting for the PC.");
            }
            data.addProperty("pending_command", "connect");
            server.record("pc-command", key.get("npavkey").getAsString(), "connect");
            return Server.answer("1", "Connect request sent to " + key.get("machine_name").getAsString()
                    + ". It runs when the PC comes online.");
        });

        server.route("GET", "api/v1/renew/renewreq/{key}/{id}", request -> {
            JsonObject key = pcKey(request.account(), request.path("key"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (key == null || !key.get("id").getAsString().equals(request.path("id"))) {
                return Server.answer("0", rows);
            }
            JsonObject data = data(pcKeys, key);
            if (!data.has("renewal_id")) {
                data.addProperty("renewal_id", randomId(12));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("randomRenewalId", data.get("renewal_id").getAsString());
            row.put("oldnpavkey", key.get("npavkey").getAsString());
            String orderNo = Server.text(data, "order_no");
            row.put("orderNo", orderNo);
            rows.add(row);
            // 1: an order for this renewal exists (unpaid); 2: none yet
            return Server.answer(orderNo == null ? "2" : "1", rows);
        });

        server.route("POST", "api/v1/topup", request -> {
            JsonObject key = pcKey(request.account(), request.field("oldkey"));
            if (key == null) {
                return Server.answer("3", "The existing key is not a PC key of your account.");
            }
            JsonObject topUp = null;
            for (JsonElement element : Server.list(pcKeys, "topup_keys")) {
                if (element.getAsJsonObject().get("key").getAsString().equalsIgnoreCase(request.field("newkey"))) {
                    topUp = element.getAsJsonObject();
                }
            }
            if (topUp == null) {
                return Server.answer("3", "The new key is not a valid top-up key.");
            }
            if (topUp.has("used_for")) {
                return Server.answer("3", "The new key has already been used.");
            }
            LocalDate expiry = LocalDate.parse(key.get("expiry_date").getAsString());
            LocalDate from = expiry.isAfter(LocalDate.now()) ? expiry : LocalDate.now();
            key.addProperty("expiry_date", from.plusDays(topUp.get("days").getAsLong()).toString());
            topUp.addProperty("used_for", key.get("npavkey").getAsString());
            topUp.addProperty("dealer_code", request.field("dealercode"));
            return Server.answer("1", "Key valid till " + key.get("expiry_date").getAsString());
        });

        server.route("POST", "api/v1/pckeys/update", request -> {
            JsonObject key = null;
            for (JsonElement element : Server.list(request.account(), "keys")) {
                JsonObject candidate = element.getAsJsonObject();
                if (isPc(candidate) && candidate.get("id").getAsString().equals(request.field("id"))) {
                    key = candidate;
                }
            }
            if (key == null) {
                return Server.answer("0", "Key not found.");
            }
            JsonObject data = data(pcKeys, key);
            for (String field : INFO_FIELDS) {
                data.addProperty(field, request.field(field));
            }
            return Server.answer("1", "Key information saved.");
        });

        server.route("GET", "api/v1/pckeys/{id}/virusreport", request -> {
            for (JsonElement element : Server.list(request.account(), "keys")) {
                JsonObject key = element.getAsJsonObject();
                if (isPc(key) && key.get("id").getAsString().equals(request.path("id"))) {
                    JsonObject data = data(pcKeys, key);
                    Map<String, Object> res = new LinkedHashMap<>();
                    res.put("services", Server.list(data, "service_status"));
                    res.put("reports", Server.list(data, "virus_reports"));
                    return Server.answer("1", res);
                }
            }
            return Server.status("0");
        });
    }

    private static Object hardware(JsonObject pcKeys, Request request, int isNew) throws Server.HttpError {
        JsonObject key = pcKey(request.account(), request.path("key"));
        if (key == null) {
            return Server.answer(0, new JsonArray());
        }
        JsonArray records = new JsonArray();
        for (JsonElement element : Server.list(data(pcKeys, key), "hardware")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("isNew").getAsInt() == isNew) {
                JsonObject copy = record.deepCopy();
                copy.addProperty("pcnpavkey", key.get("id").getAsInt());
                records.add(copy);
            }
        }
        return Server.answer(1, records);
    }

    /** The list record of a PC key: its account record, its "pc_keys" data and what follows from the dates. */
    private static Map<String, Object> row(JsonObject key, JsonObject data) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", key.get("id").getAsInt());
        row.put("npavkey", key.get("npavkey").getAsString());
        row.put("machine_name", key.get("machine_name").getAsString());
        for (String field : INFO_FIELDS) {
            row.put(field, Server.text(data, field));
        }
        row.put("expiry_date", key.get("expiry_date").getAsString());
        String updatedTill = Server.text(data, "updated_till");
        row.put("updated_till", updatedTill);
        LocalDate today = LocalDate.now();
        row.put("dayleft", ChronoUnit.DAYS.between(today, LocalDate.parse(key.get("expiry_date").getAsString())));
        row.put("update_day_count", updatedTill == null ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(updatedTill), today));
        row.put("total_request", Server.list(data, "virus_reports").size());
        return row;
    }

    private static boolean isPc(JsonObject key) {
        return "pc".equals(key.get("type").getAsString());
    }

    /** The account's PC key with this text (dashes and case ignored), or null. */
    private static JsonObject pcKey(JsonObject account, String text) {
        if (text == null) {
            return null;
        }
        for (JsonElement element : Server.list(account, "keys")) {
            JsonObject key = element.getAsJsonObject();
            if (isPc(key) && key.get("npavkey").getAsString().replace("-", "").equalsIgnoreCase(text.replace("-", ""))) {
                return key;
            }
        }
        return null;
    }

    /** The key's entry in "pc_keys", created empty when absent. */
    private static JsonObject data(JsonObject pcKeys, JsonObject key) {
        String npavkey = key.get("npavkey").getAsString();
        if (!pcKeys.has(npavkey)) {
            pcKeys.add(npavkey, new JsonObject());
        }
        return pcKeys.getAsJsonObject(npavkey);
    }

    private static String randomId(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            id.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return id.toString();
    }
}
