package com.zenrarex.npav_my_account_application.main_activity;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.sign_in.Accounts;

import java.time.LocalDate;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Server;

/** Accounts and keys the home tests make in the replacement server's state. */
final class HomeAccounts {
    private static final AtomicInteger KEY_IDS = new AtomicInteger(5000);

    private HomeAccounts() {
    }

    /** A new account that signed up daysAgo days ago, with one key of each given type. */
    static JsonObject account(int daysAgo, String... keyTypes) {
        JsonObject account = Accounts.add("secret123", true);
        account.addProperty("created", LocalDate.now().minusDays(daysAgo).toString());
        for (String type : keyTypes) {
            Server.list(account, "keys").add(key(type, LocalDate.now().plusYears(1).toString()));
        }
        return account;
    }

    /** A key record; expiryDate null for a key never activated. */
    static JsonObject key(String type, String expiryDate) {
        JsonObject key = new JsonObject();
        key.addProperty("id", KEY_IDS.incrementAndGet());
        key.addProperty("npavkey", UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
        key.addProperty("type", type);
        key.addProperty("machine_name", "NEW-PC");
        key.addProperty("install_date", LocalDate.now().minusDays(1).toString());
        key.addProperty("expiry_date", expiryDate);
        return key;
    }

    /** Puts an unused PC key into the server's pool (as a test may) and returns it. */
    static String poolKey(String expiryDate) {
        Server server = TestServer.get();
        JsonObject key = key("pc", expiryDate);
        synchronized (server) {
            Server.list(server.state.getAsJsonObject("home"), "key_pool").add(key);
        }
        return key.get("npavkey").getAsString();
    }
}
