/*
 * Part of the replacement server (see Server.java): mobile security. Whether the account's email
 * and mobile number are verified (the "mobile" seed object, keyed by the account's email; accounts
 * it does not name are unverified), the confirmation links the real server would send (recorded
 * in the outbox), the account's mobile keys (its "keys" records of type "mobile", with what each
 * phone reported, keyed by the key in the "mobile" object), their synchronisation, and adding a
 * mobile key that the server holds unattached (the "unattached_keys" list of the "mobile" object;
 * the seed holds none).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MobileRoutes {
    private static final DateTimeFormatter SYNC_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private MobileRoutes() {
    }

    static void register(Server server) {
        JsonObject mobile = server.state.getAsJsonObject("mobile");

        server.route("GET", "api/v1/mobile/verifiedstatus", request -> {
            JsonObject account = request.account();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("mobile_number", Server.text(account, "mobile_number"));
            res.put("email", Server.text(account, "email"));
            res.put("verifiedfromMail", verified(mobile, account, "verifiedfromMail"));
            res.put("verifiedfromMobile", verified(mobile, account, "verifiedfromMobile"));
            return Server.answer(1, res);
        });
        server.route("POST", "api/v1/mobile/verificationlink/mobile",
                request -> sendLinks(server, request.account(), false, true));
        server.route("POST", "api/v1/mobile/verificationlink/email",
                request -> sendLinks(server, request.account(), true, false));
        server.route("POST", "api/v1/mobile/verificationlink/emailandmobile",
                request -> sendLinks(server, request.account(), true, true));

        server.route("GET", "api/v1/mobile/keys", request -> {
            JsonObject account = request.account();
            List<JsonObject> keys = mobileKeys(account);
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            JsonArray rows = new JsonArray();
            for (JsonObject key : keys) {
                String npavkey = key.get("npavkey").getAsString();
                // what the phone reported, then what the server itself knows of the key
                JsonObject row = mobile.has(npavkey) ? mobile.getAsJsonObject(npavkey).deepCopy() : new JsonObject();
                if (!row.has("ModelName")) {
                    row.addProperty("ModelName", Server.text(key, "machine_name"));
                }
                row.addProperty("id", key.get("id").getAsInt());
                row.addProperty("mobilekey", npavkey);
                row.addProperty("userid", account.get("id").getAsInt());
                row.addProperty("startDate", Server.text(key, "install_date"));
                row.addProperty("createdDate", Server.text(key, "install_date"));
                row.addProperty("expDate", Server.text(key, "expiry_date"));
                row.addProperty("dayleft", ChronoUnit.DAYS.between(today, LocalDate.parse(key.get("expiry_date").getAsString())));
                row.addProperty("keycount", keys.size());
                rows.add(row);
            }
            return Server.answer("1", rows);
        });

        // Asks the account's phones to report; each key's sync time becomes now. Status 3: no key.
        server.route("POST", "api/v1/mobile/synchronise", request -> {
            List<JsonObject> keys = mobileKeys(request.account());
            if (keys.isEmpty()) {
                return Server.status("3");
            }
            for (JsonObject key : keys) {
                String npavkey = key.get("npavkey").getAsString();
                syncedNow(mobile, npavkey);
                server.record("sync", npavkey, "Synchronise with the server.");
            }
            return Server.status("1");
        });

        server.route("POST", "api/v1/mobile/addkey", request -> {
            JsonObject account = request.account();
            String mobilekey = request.field("mobilekey");
            JsonArray unused = Server.list(mobile, "unattached_keys");
            for (int i = 0; mobilekey != null && i < unused.size(); i++) {
                JsonObject candidate = unused.get(i).getAsJsonObject();
                if (candidate.get("npavkey").getAsString().equalsIgnoreCase(mobilekey.trim())) {
                    unused.remove(i);
                    LocalDate today = LocalDate.now(ZoneOffset.UTC);
                    JsonObject key = new JsonObject();
                    key.addProperty("id", server.nextKeyId());
                    key.addProperty("npavkey", candidate.get("npavkey").getAsString());
                    key.addProperty("type", "mobile");
                    key.addProperty("machine_name", "Phone");
                    key.addProperty("install_date", today.toString());
                    key.addProperty("expiry_date", today.plusDays(candidate.get("days").getAsInt()).toString());
                    Server.list(account, "keys").add(key);
                    // until a phone reports, the key's last sync is the time it was attached
                    syncedNow(mobile, key.get("npavkey").getAsString());
                    return Server.answer("1", "Mobile key added.");
                }
            }
            return Server.answer("0", "This key is not valid or is already in use.");
        });
    }

    /** Sets the key's last sync time, among what its phone reported, to now. */
    private static void syncedNow(JsonObject mobile, String npavkey) {
        if (!mobile.has(npavkey)) {
            mobile.add(npavkey, new JsonObject());
        }
        mobile.getAsJsonObject(npavkey).addProperty("lastsyncdate", SYNC_TIME.format(Instant.now()));
    }

    /** Records the link for each contact asked for; status 0 when the account lacks one. */
    private static Map<String, Object> sendLinks(Server server, JsonObject account, boolean email, boolean mobileNumber) {
        String address = Server.text(account, "email");
        String number = Server.text(account, "mobile_number");
        if ((email && (address == null || address.isEmpty())) || (mobileNumber && (number == null || number.isEmpty()))) {
            return Server.status(0);
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        if (email) {
            server.record("email", address, "Please confirm your email for My Account. Confirmation code: " + code);
        }
        if (mobileNumber) {
            server.record("sms", number, "Please confirm your mobile number for My Account. Confirmation code: " + code);
        }
        return Server.status(1);
    }

    private static int verified(JsonObject mobile, JsonObject account, String flag) {
        String email = Server.text(account, "email");
        if (email == null || !mobile.has(email)) {
            return 0;
        }
        JsonObject state = mobile.getAsJsonObject(email);
        return state.has(flag) ? state.get(flag).getAsInt() : 0;
    }

    private static List<JsonObject> mobileKeys(JsonObject account) {
        List<JsonObject> keys = new ArrayList<>();
        for (JsonElement element : Server.list(account, "keys")) {
            JsonObject key = element.getAsJsonObject();
            if ("mobile".equals(Server.text(key, "type"))) {
                keys.add(key);
            }
        }
        return keys;
    }
}
