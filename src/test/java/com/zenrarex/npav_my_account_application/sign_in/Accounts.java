/*
 * Supplies the sign-in tests with accounts added to TestServer, plus short helpers that type into
 * and click views and wait up to 10 seconds for a started activity or a given toast.
 */
package com.zenrarex.npav_my_account_application.sign_in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.TestServer;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the account tests: fresh accounts on the replacement server, typing, waiting. */
public final class Accounts {
    /**
     * One counter serves both emails and mobiles, so every value from either method uses a new
     * number, e.g. email 1 then mobile 7000000002.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private Accounts() {
    }

    public static String uniqueEmail() {
        return "account.user" + COUNT.incrementAndGet() + "@example.com";
    }

    public static String uniqueMobile() {
        // Eight zero-padded digits after 70 keep the mobile 10 digits long while the counter stays
        // at or below 99999999.
        return String.format("70%08d", COUNT.incrementAndGet());
    }

    /** Adds an account as sign-up leaves it (no keys), with a unique email and mobile. */
    public static JsonObject add(String password, boolean activated) {
        JsonObject account = TestServer.addAccount();
        account.addProperty("password", password);
        account.addProperty("activated", activated);
        return account;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it found; each poll takes the next started
        // intent off the activity's queue.
        TestServer.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    public static void awaitToast(String text) {
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
