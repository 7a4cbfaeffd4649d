/*
 * Part of the replacement server (see Server.java): the account's desktop keys and their cloud
 * backups.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudRoutes {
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
                rows.add(row);
            }
            return Server.answer("1", rows);
        });
    }
}
