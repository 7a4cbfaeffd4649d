/*
 * Part of the replacement server (see Server.java): the dashboard's key counters, its chart of the
 * protection events the PCs report, and the warranty summary of the account's purchases.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DashboardRoutes {
    /** The event counts a PC reports, under the names the app reads them by. */
    private static final String[] EVENTS = {"offlineVcount", "onlineVcount", "zvmonntS", "appCon", "npavids", "fscanStatus", "isOnUpdate", "emailScan"};

    private DashboardRoutes() {
    }

    static void register(Server server) {
        server.route("GET", "api/v1/keyslog", request -> keysLog(server, request.account()));
        server.route("GET", "api/v1/chartpoints", request -> chartPoints(server, request.account()));
        server.route("GET", "api/v1/warrantysummary", request -> warrantySummary(request.account()));
    }

    /**
     * Counts over the account's keys on today's date: PC keys (userNo), expired ones, those that
     * expire within 30 days, mobile keys, and keys whose PC runs Windows 10 (the per-key flag in
     * dashboard.win10). keyaddpopup is the number of days since the account was made while it
     * has no key, else 0.
     */
    private static Object keysLog(Server server, JsonObject account) {
        LocalDate today = LocalDate.now();
        JsonObject win10Flags = object(dashboard(server), "win10");
        JsonArray keys = Server.list(account, "keys");
        int expired = 0;
        int expiringInThirty = 0;
        int mobile = 0;
        int win10 = 0;
        for (JsonElement element : keys) {
            JsonObject key = element.getAsJsonObject();
            LocalDate expiry = date(key, "expiry_date");
            if (expiry != null && expiry.isBefore(today)) {
                expired++;
            } else if (expiry != null && !expiry.isAfter(today.plusDays(30))) {
                expiringInThirty++;
            }
            if (key.has("type") && "mobile".equals(key.get("type").getAsString())) {
                mobile++;
            }
            String npavkey = key.has("npavkey") ? key.get("npavkey").getAsString() : "";
            if (win10Flags.has(npavkey) && win10Flags.get(npavkey).getAsInt() == 1) {
                win10++;
            }
        }
        LocalDate created = date(account, "created");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userNo", keys.size() - mobile);
        row.put("expired", expired);
        row.put("expiredinthirty", expiringInThirty);
        row.put("mobilekey", mobile);
        row.put("win10", win10);
        row.put("keyaddpopup", keys.size() == 0 && created != null ? ChronoUnit.DAYS.between(created, today) : 0);
        return Server.answer("1", Collections.singletonList(row));
    }

    /**
     * The sum of each event count over the account's PCs that have reported (dashboard.points,
     * keyed by npavkey). Status 2 when none has.
     */
    private static Object chartPoints(Server server, JsonObject account) {
        JsonObject reports = object(dashboard(server), "points");
        Map<String, Object> sums = new LinkedHashMap<>();
        for (String event : EVENTS) {
            sums.put(event, 0);
        }
        boolean reported = false;
        for (JsonElement element : Server.list(account, "keys")) {
            JsonObject key = element.getAsJsonObject();
            String npavkey = key.has("npavkey") ? key.get("npavkey").getAsString() : "";
            if (!reports.has(npavkey)) {
                continue;
            }
            reported = true;
            JsonObject report = reports.getAsJsonObject(npavkey);
            for (String event : EVENTS) {
                if (report.has(event)) {
                    sums.put(event, (Integer) sums.get(event) + report.get(event).getAsInt());
                }
            }
        }
        return reported ? Server.answer("1", Collections.singletonList(sums)) : Server.answer("2", new ArrayList<>());
    }

    /**
     * One row per purchase in the account's "purchases" array, read by the names of the app's
     * AddPurchaseInfoRequestBody: machine_name, itemType, p_date (yyyy-MM-dd) and month (the
     * warranty in months). The warranty ends month months after p_date.
     */
    private static Object warrantySummary(JsonObject account) {
        List<Map<String, Object>> rows = new ArrayList<>();
        JsonArray purchases = account.has("purchases") ? account.getAsJsonArray("purchases") : new JsonArray();
        for (int i = 0; i < purchases.size(); i++) {
            JsonObject purchase = purchases.get(i).getAsJsonObject();
            LocalDate bought = date(purchase, "p_date");
            int months = purchase.has("month") ? purchase.get("month").getAsInt() : 0;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", purchase.has("id") ? purchase.get("id").getAsInt() : i + 1);
            row.put("mname", text(purchase, "machine_name"));
            row.put("itemType", text(purchase, "itemType"));
            row.put("purchase_date", text(purchase, "p_date"));
            row.put("wend", bought == null ? "" : bought.plusMonths(months).toString());
            rows.add(row);
        }
        return Server.answer("1", rows);
    }

    private static JsonObject dashboard(Server server) {
        return object(server.state, "dashboard");
    }

    /** The object under name in parent, created empty when absent. */
    static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The yyyy-MM-dd date at the start of a field, or null when there is none. */
    private static LocalDate date(JsonObject object, String name) {
        String value = text(object, name);
        try {
            return value.length() < 10 ? null : LocalDate.parse(value.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
