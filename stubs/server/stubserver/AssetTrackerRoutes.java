/*
 * Part of the replacement server (see Server.java): the asset tracker. Each account's purchase
 * records live in its "purchases" array, with the field names of the app's
 * AddPurchaseInfoRequestBody plus "id"; its own item types in "item_types"; the invoices of its
 * purchases in "invoices". The global item types, the id counters and the uploaded files live in
 * the state's "asset_tracker" object.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AssetTrackerRoutes {
    /** Records a page of the purchase list holds; the app advances its offset by the same. */
    static final int PAGE_SIZE = 6;
    /** The fields of a purchase record, as the app's AddPurchaseInfoRequestBody names them. */
    static final String[] PURCHASE_FIELDS = {"keynpav", "status", "p_date", "month", "s_number", "city",
            "manufacture", "brandname", "p_info", "machine_name", "Friendly_name", "itemType", "model_name",
            "model_number", "shop_name"};
    /** Where the invoice files are published; the app takes the file name from after it. */
    static final String UPLOADS_URL = "https://portal.example/uploads/";

    private AssetTrackerRoutes() {
    }

    static void register(Server server) {
        JsonObject own = server.state.getAsJsonObject("asset_tracker");

        server.route("GET", "api/v1/purchase/pagecount", request -> {
            int records = Server.list(request.account(), "purchases").size();
            int pages = (records + PAGE_SIZE - 1) / PAGE_SIZE;
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("count", Math.max(0, pages - 1));
            return Server.answer("1", Collections.singletonList(count));
        });

        server.route("GET", "api/v1/purchase/getinfo/{offset}", request -> {
            int offset;
            try {
                offset = Integer.parseInt(request.path("offset"));
            } catch (NumberFormatException e) {
                throw new Server.HttpError(404);
            }
            List<JsonObject> purchases = newestFirst(request.account());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = Math.max(0, offset); i < purchases.size() && i < offset + PAGE_SIZE; i++) {
                rows.add(row(purchases.get(i)));
            }
            return Server.answer("1", rows);
        });

        server.route("GET", "api/v1/purchase/getinfobyid/{id}", request -> {
            JsonObject purchase = find(Server.list(request.account(), "purchases"), request.path("id"));
            if (purchase == null) {
                return Server.answer("0", new ArrayList<>());
            }
            return Server.answer("1", Collections.singletonList(row(purchase)));
        });

        server.route("GET", "api/v1/purchase/search", request -> {
            String query = request.field("machine_name");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject purchase : newestFirst(request.account())) {
                String machine = Server.text(purchase, "machine_name");
                if (query != null && !query.isEmpty() && machine != null
                        && machine.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    rows.add(row(purchase));
                }
            }
            return Server.answer("1", rows);
        });

        // The app puts the record's pcId after its id; "null" when it has no machine.
        server.route("DELETE", "api/v1/purchase/deletdPurchInfo/{id}/{pcId}", request -> {
            JsonObject account = request.account();
            JsonObject purchase = find(Server.list(account, "purchases"), request.path("id"));
            if (purchase == null) {
                return Server.status("0");
            }
            Server.list(account, "purchases").remove(purchase);
            Iterator<JsonElement> invoices = Server.list(account, "invoices").iterator();
            while (invoices.hasNext()) {
                JsonObject invoice = invoices.next().getAsJsonObject();
                if (invoice.get("purchaseid").getAsInt() == purchase.get("id").getAsInt()) {
                    removeFile(own, invoice);
                    invoices.remove();
                }
            }
            return Server.status("1");
        });

        server.route("GET", "api/v1/purchase/machinenames", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : Server.list(request.account(), "keys")) {
                JsonObject key = element.getAsJsonObject();
                if (!"pc".equals(key.get("type").getAsString())) {
                    continue;
                }
                long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(key.get("expiry_date").getAsString()));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", key.get("id").getAsInt());
                row.put("npavkey", key.get("npavkey").getAsString());
                row.put("machine_name", key.get("machine_name").getAsString());
                row.put("comments", "");
                row.put("dayleft", Math.max(0, daysLeft));
                rows.add(row);
            }
            return Server.answer("1", rows);
        });

        server.route("GET", "api/v1/purchase/globalitemtypes", request -> {
            request.account();
            return Server.answer("1", itemTypes(Server.list(own, "global_item_types")));
        });

        server.route("GET", "api/v1/purchase/useritemtypes", request ->
                Server.answer("1", itemTypes(Server.list(request.account(), "item_types"))));

        server.route("GET", "api/v1/purchase/itemtypes", request -> {
            List<Map<String, Object>> rows = itemTypes(Server.list(own, "global_item_types"));
            rows.addAll(itemTypes(Server.list(request.account(), "item_types")));
            return Server.answer("1", rows);
        });

        // A name already among the global types or the user's own, whatever its case, is refused.
        server.route("POST", "api/v1/purchase/additemtype", request -> {
            JsonArray userTypes = Server.list(request.account(), "item_types");
            String name = request.field("itemType");
            if (name == null || name.trim().isEmpty()
                    || contains(Server.list(own, "global_item_types"), name.trim()) || contains(userTypes, name.trim())) {
                return Server.status("0");
            }
            userTypes.add(name.trim());
            return Server.status("1");
        });

        server.route("POST", "api/v1/purchase/addinfo", request -> {
            JsonObject account = request.account();
            if (!ownsKey(account, request.field("keynpav"))) {
                return Server.status("0");
            }
            JsonObject purchase = new JsonObject();
            int id = nextId(own, "next_purchase_id");
            purchase.addProperty("id", id);
            copyFields(request, purchase);
            Server.list(account, "purchases").add(purchase);
            return Server.answer("1", Collections.singletonList(insertId(id)));
        });

        server.route("PUT", "api/v1/purchase/updateinfo/{id}", request -> {
            JsonObject account = request.account();
            JsonObject purchase = find(Server.list(account, "purchases"), request.path("id"));
            if (purchase == null || !ownsKey(account, request.field("keynpav"))) {
                return Server.status("0");
            }
            copyFields(request, purchase);
            return Server.answer("1", Collections.singletonList(insertId(purchase.get("id").getAsInt())));
        });

        server.route("GET", "api/v1/purchase/getallimages/{id}", request -> {
            JsonObject account = request.account();
            JsonObject purchase = find(Server.list(account, "purchases"), request.path("id"));
            List<JsonObject> rows = new ArrayList<>();
            if (purchase == null) {
                return Server.answer("0", rows);
            }
            for (JsonElement element : Server.list(account, "invoices")) {
                JsonObject invoice = element.getAsJsonObject();
                if (invoice.get("purchaseid").getAsInt() == purchase.get("id").getAsInt()) {
                    rows.add(invoice);
                }
            }
            return Server.answer("1", rows);
        });

        server.route("DELETE", "api/v1/purchase/deleteitempurchases/{id}", request -> {
            JsonArray invoices = Server.list(request.account(), "invoices");
            JsonObject invoice = find(invoices, request.path("id"));
            if (invoice == null) {
                return Server.status("0");
            }
            invoices.remove(invoice);
            removeFile(own, invoice);
            return Server.status("1");
        });

        // Multipart: one part with a file name (the invoice) and the text parts "imgtag" and
        // "imgcaption".
        server.route("POST", "api/v1/purchase/uploadinvoice/{id}", request -> {
            JsonObject account = request.account();
            JsonObject purchase = find(Server.list(account, "purchases"), request.path("id"));
            Map<String, Part> parts = multipart(request);
            Part file = null;
            for (Part part : parts.values()) {
                if (part.fileName != null && !part.fileName.isEmpty()) {
                    file = part;
                }
            }
            if (purchase == null || file == null || file.data.length == 0) {
                return Server.status("0");
            }
            int id = nextId(own, "next_invoice_id");
            String name = id + "_" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            if (!own.has("files")) {
                own.add("files", new JsonObject());
            }
            own.getAsJsonObject("files").addProperty(name, Base64.getEncoder().encodeToString(file.data));
            JsonObject invoice = new JsonObject();
            invoice.addProperty("id", id);
            invoice.addProperty("invoice", UPLOADS_URL + name);
            invoice.addProperty("imgCaption", parts.containsKey("imgcaption") ? parts.get("imgcaption").text() : "");
            invoice.addProperty("imgtag", parts.containsKey("imgtag") ? parts.get("imgtag").text() : "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            invoice.addProperty("createdDate", format.format(new Date()));
            invoice.addProperty("purchaseid", purchase.get("id").getAsInt());
            invoice.addProperty("userid", account.get("id").getAsInt());
            Server.list(account, "invoices").add(invoice);
            return Server.status("1");
        });
    }

    /** A purchase record as the app's purchase lists read it. */
    static Map<String, Object> row(JsonObject purchase) {
        Map<String, Object> row = new LinkedHashMap<>();
        String key = Server.text(purchase, "keynpav");
        row.put("id", purchase.get("id").getAsInt());
        row.put("pcId", key == null || key.isEmpty() ? null : key);
        row.put("itemType", Server.text(purchase, "itemType"));
        row.put("brandname", Server.text(purchase, "brandname"));
        row.put("model_name", Server.text(purchase, "model_name"));
        row.put("model_number", Server.text(purchase, "model_number"));
        row.put("serial_no", Server.text(purchase, "s_number"));
        row.put("manufacture", Server.text(purchase, "manufacture"));
        row.put("shopName", Server.text(purchase, "shop_name"));
        row.put("status", Server.text(purchase, "status"));
        row.put("purchase_info", Server.text(purchase, "p_info"));
        row.put("purchase_date", Server.text(purchase, "p_date"));
        row.put("w_period", Server.text(purchase, "month"));
        row.put("city", Server.text(purchase, "city"));
        row.put("machine_name", Server.text(purchase, "machine_name"));
        row.put("Friendly_name", Server.text(purchase, "Friendly_name"));
        return row;
    }

    private static List<JsonObject> newestFirst(JsonObject account) {
        List<JsonObject> purchases = new ArrayList<>();
        for (JsonElement element : Server.list(account, "purchases")) {
            purchases.add(element.getAsJsonObject());
        }
        purchases.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return purchases;
    }

    private static void copyFields(Request request, JsonObject purchase) {
        for (String field : PURCHASE_FIELDS) {
            JsonElement value = request.body.get(field);
            purchase.add(field, value == null ? JsonNull.INSTANCE : value);
        }
    }

    /** An empty key means no machine; any other must be the id of one of the account's keys. */
    private static boolean ownsKey(JsonObject account, String keyId) {
        if (keyId == null || keyId.isEmpty()) {
            return true;
        }
        return find(Server.list(account, "keys"), keyId) != null;
    }

    private static JsonObject find(JsonArray records, String id) {
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    private static int nextId(JsonObject own, String counter) {
        int id = own.has(counter) ? own.get(counter).getAsInt() : 1;
        own.addProperty(counter, id + 1);
        return id;
    }

    private static Map<String, Object> insertId(int id) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("insertId", id);
        return res;
    }

    private static List<Map<String, Object>> itemTypes(JsonArray names) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement name : names) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("itemType", name.getAsString());
            rows.add(row);
        }
        return rows;
    }

    private static boolean contains(JsonArray names, String name) {
        for (JsonElement element : names) {
            if (element.getAsString().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static void removeFile(JsonObject own, JsonObject invoice) {
        if (own.has("files")) {
            own.getAsJsonObject("files").remove(invoice.get("invoice").getAsString().substring(UPLOADS_URL.length()));
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by their form names. */
    static Map<String, Part> multipart(Request request) throws Server.HttpError {
        Map<String, Part> parts = new LinkedHashMap<>();
        int at = request.contentType.indexOf("boundary=");
        if (!request.contentType.startsWith("multipart/form-data") || at < 0) {
            throw new Server.HttpError(400);
        }
        String boundary = "--" + request.contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        String body = new String(request.rawBody, StandardCharsets.ISO_8859_1);
        for (String section : body.split(Pattern.quote(boundary))) {
            int headersEnd = section.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headersEnd);
            String content = section.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            Part part = new Part();
            part.fileName = attribute(headers, "filename");
            part.data = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, part);
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        Matcher matcher = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? new String(matcher.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
