/*
 * Starts, once per run, a stub server seeded from stubs/server/seed.json, and lets tests shape its
 * data and the app's session. get creates the server and sets the base-url property. addAccount
 * and signInSeededAccount work on accounts in its state, and storeSession writes the sign-in
 * preferences. snackbar and idleUntil drive the main looper while a test waits for results.
 */
package com.zenrarex.npav_my_account_application;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/**
 * Test helper: one replacement server for the whole run, on 127.0.0.1 and a free port, with
 * api.base.url pointing the app's APIClient at it.
 */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    /**
     * Synchronized so that two callers cannot both see null and start two servers. Port 0 leaves
     * the choice of port to the system, and the chosen port is read back through port() only after
     * start.
     */
    public static synchronized Server get() {
        if (server == null) {
            try {
                server = new Server(Paths.get("stubs/server/seed.json"));
                server.start("127.0.0.1", 0);
            } catch (Exception e) {
                // A failure to read the seed or to start is rethrown unchecked, so callers need no
                // throws clause.
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Adds a new account as sign-up leaves it (active, no keys), with a unique id, email and mobile. */
    public static JsonObject addAccount() {
        Server server = get();
        JsonObject account = new JsonObject();
        // The id is taken and the account is added under the server's lock, so another thread
        // holding the same lock never sees one step without the other.
        synchronized (server) {
            int id = server.nextAccountId();
            account.addProperty("id", id);
            account.addProperty("firstname", "Ravi");
            account.addProperty("lastname", "");
            account.addProperty("email", "user" + id + "@example.com");
            // Ten digits built from the id: id 7 gives 7100000007.
            account.addProperty("mobile_number", String.format("71%08d", id));
            account.addProperty("city", "Nagpur");
            account.addProperty("district", "Wardha");
            account.addProperty("password", "secret123");
            account.addProperty("activated", true);
            account.addProperty("created", LocalDate.now().toString());
            account.add("keys", new JsonArray());
            server.accounts.add(account);
        }
        return account;
    }

    /** Stores a session for the seeded account as sign-in does, and returns its account record. */
    public static JsonObject signInSeededAccount() {
        JsonObject account = get().findAccount("email", "asha@example.com");
        storeSession(account);
        return account;
    }

    public static void storeSession(JsonObject account) {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        // The token comes from the stub server for this account, and the other keys copy the
        // account record, so the stored session matches what the server holds.
        preferences.edit()
                .putString("token", get().newToken(account))
                .putString("firstName", account.get("firstname").getAsString())
                .putString("lastName", account.get("lastname").getAsString())
                .putString("email", account.get("email").getAsString())
                .putString("mobileNumber", account.get("mobile_number").getAsString())
                .putBoolean("loginStatus", true)
                .apply();
    }

    /** The text of the snackbar the screen shows, or null. */
    public static String snackbar(Activity activity) {
        // Idles first, so a snackbar posted by pending main-thread work is already in the view
        // tree when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper until condition holds, failing after timeoutMillis. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out after " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep lets work on other threads advance between checks. An interrupt ends
                // the wait with an unchecked exception.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
