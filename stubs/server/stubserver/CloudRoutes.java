/*
 * Part of the replacement server (see Server.java): the account's desktop keys and their cloud
 * backups. What each PC has backed up comes from the seed's "cloud" object, keyed by npavkey:
 * {"total_gb", "expiry_date", "backups": [{"date", "files", "size_gb"}], "items": [{"name",
 * "files", "size_gb", "modified"}]}. A key without such a record has no cloud storage.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CloudRoutes() {
    }

    static void register(Server server) {
        server.route("GET", "api/v1/desktopkeys", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : Server.list(request.account(), "keys")) {
                JsonObject key = element.getAsJsonObject();
                if (!"pc".equals(key.get("type").getAsString())) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", key.get("id").getAsInt());
                row.put("npavkey", key.get("npavkey").getAsString());
                row.put("machine_name", key.get("machine_name").getAsString());
                JsonObject cloud = cloud(server, key.get("npavkey").getAsString());
                row.put("expiry_date", cloud == null ? "" : cloud.get("expiry_date").getAsString());
                row.put("backup_date", cloud == null ? "" : lastBackup(cloud));
                row.put("filecount", String.valueOf(cloud == null ? 0 : sum(cloud, "items", "files").intValue()));
                row.put("spaceused", cloud == null ? "0" : text(sum(cloud, "items", "size_gb")));
                row.put("totalspace", cloud == null ? "0" : text(cloud.get("total_gb").getAsBigDecimal()));
                rows.add(row);
            }
            return Server.answer("1", rows);
        });

        // The request id the renew-storage page takes: made on the first request and kept. Status
        // "0" for a key that is not the account's PC key or has no cloud storage.
        server.route("GET", "api/v1/cloud/getcloud/{npavkey}", request -> {
            String npavkey = request.path("npavkey");
            JsonObject cloud = cloud(server, npavkey);
            Map<String, Object> answer = Server.status(pcKey(request.account(), npavkey) && cloud != null ? "1" : "0");
            if ("1".equals(answer.get("status"))) {
                if (!cloud.has("rid")) {
                    cloud.addProperty("rid", randomId());
                }
                answer.put("rid", cloud.get("rid").getAsString());
            }
            return answer;
        });

        server.route("GET", "api/v1/cloud/backups/{npavkey}", request -> {
            String npavkey = request.path("npavkey");
            if (!pcKey(request.account(), npavkey)) {
                return Server.status("0");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject cloud = cloud(server, npavkey);
            if (cloud != null) {
                for (JsonElement element : Server.list(cloud, "backups")) {
                    JsonObject backup = element.getAsJsonObject();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("backup_date", backup.get("date").getAsString());
                    row.put("files", backup.get("files").getAsString());
                    row.put("size", text(backup.get("size_gb").getAsBigDecimal()));
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> ((String) b.get("backup_date")).compareTo((String) a.get("backup_date")));
            return Server.answer("1", rows);
        });

        server.route("GET", "api/v1/cloud/storage/{npavkey}", request -> {
            String npavkey = request.path("npavkey");
            if (!pcKey(request.account(), npavkey)) {
                return Server.status("0");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonObject cloud = cloud(server, npavkey);
            if (cloud != null) {
                for (JsonElement element : Server.list(cloud, "items")) {
                    JsonObject item = element.getAsJsonObject();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", item.get("name").getAsString());
                    row.put("files", item.get("files").getAsString());
                    row.put("size", text(item.get("size_gb").getAsBigDecimal()));
                    row.put("modified", item.get("modified").getAsString());
                    rows.add(row);
                }
            }
            return Server.answer("1", rows);
        });
    }

    private static JsonObject cloud(Server server, String npavkey) {
        JsonElement cloud = server.state.getAsJsonObject("cloud").get(npavkey);
        return cloud != null && cloud.isJsonObject() ? cloud.getAsJsonObject() : null;
    }

    private static boolean pcKey(JsonObject account, String npavkey) {
        for (JsonElement element : Server.list(account, "keys")) {
            JsonObject key = element.getAsJsonObject();
            if ("pc".equals(key.get("type").getAsString()) && key.get("npavkey").getAsString().equals(npavkey)) {
                return true;
            }
        }
        return false;
    }

    private static String lastBackup(JsonObject cloud) {
        String last = "";
        for (JsonElement element : Server.list(cloud, "backups")) {
            String date = element.getAsJsonObject().get("date").getAsString();
            if (date.compareTo(last) > 0) {
                last = date;
            }
        }
        return last;
    }

    private static BigDecimal sum(JsonObject cloud, String list, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : Server.list(cloud, list)) {
            total = total.add(element.getAsJsonObject().get(field).getAsBigDecimal());
        }
        return total;
    }

    /** 12.50 as "12.5", 50.0 as "50". */
    private static String text(BigDecimal number) {
        return number.signum() == 0 ? "0" : number.stripTrailingZeros().toPlainString();
    }

    private static String randomId() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            id.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return id.toString();
    }
}
