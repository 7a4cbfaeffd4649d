package com.zenrarex.npav_my_account_application.main_activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.TestServer;

import java.time.LocalDate;
import java.util.UUID;

import stubserver.Server;

/** Accounts and keys the home tests make in the replacement server's state. */
final class HomeAccounts {
    private HomeAccounts() {
    }

    /** A new account that signed up daysAgo days ago, with one key of each given type. */
    static JsonObject account(int daysAgo, String... keyTypes) {
        Server server = TestServer.get();
        String id = UUID.randomUUID().toString().substring(0, 8);
        JsonObject account = new JsonObject();
        account.addProperty("id", 1000 + server.accounts.size());
        account.addProperty("firstname", "Home" + id);
        account.addProperty("lastname", "Tester");
        account.addProperty("email", "home" + id + "@example.com");
        account.addProperty("mobile_number", "98" + Math.abs(id.hashCode() % 100000000));
        account.addProperty("city", "Nashik");
        account.addProperty("district", "Nashik");
        account.addProperty("password", "secret123");
        account.addProperty("activated", true);
        account.addProperty("created", LocalDate.now().minusDays(daysAgo).toString());
        JsonArray keys = new JsonArray();
        for (String type : keyTypes) {
            keys.add(key(type, LocalDate.now().plusYears(1).toString()));
        }
        account.add("keys", keys);
        synchronized (server) {
            server.accounts.add(account);
        }
        return account;
    }

    /** A key record; expiryDate null for a key never activated. */
    static JsonObject key(String type, String expiryDate) {
        JsonObject key = new JsonObject();
        key.addProperty("id", 5000 + (int) (Math.random() * 100000));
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
