/*
 * Robolectric tests for the mobile security list, its add-key screen and its key details screen,
 * run against the shared stub server. A test either signs in the seeded account or creates a fresh
 * one through newAccount, which may store mail and mobile verification flags in the server's
 * "mobile" state. open() builds the list activity, and the tests poll with TestServer.idleUntil
 * until the verification, empty or grid layout becomes visible. Messages the server would have
 * sent are counted from its outbox by sent(). Storage bar tints are checked by writing space
 * figures to shared preferences before building the details screen.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.npav_mobile_security.add_mobile_keys.AddMobileKeyActivity;
import com.zenrarex.npav_my_account_application.npav_mobile_security.show_mobile_keys_details.ShowDetailsOfMobileKeysDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class MobileSecurityActivityTest {
    /**
     * Set before each test; the helpers lock on it and read its state and outbox.
     */
    private Server server;

    @Before
    public void startServer() {
        server = TestServer.get();
    }

    // ---- jobs ----

    @Test
    public void verifiedAccountSeesItsMobileKeysInTheGrid() {
        TestServer.signInSeededAccount();
        MobileSecurityActivity activity = open().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerviewForGrid);
        // The grid fills after the server answers, so the test waits until a cell has been laid
        // out.
        TestServer.idleUntil(() -> grid.getChildCount() > 0, 10000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout_3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout_1).getVisibility());
        // The sync date shows as dd-MM-yyyy, with the key count after a pipe.
        assertEquals("Last Sync : 01-06-2025| Key Count: 1", text(activity, R.id.last_sync_textview));
        assertEquals(1, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(0);
        assertEquals("Model K21", ((TextView) cell.findViewById(R.id.modelNameTextView)).getText().toString());
        assertEquals("MB77XY88ZW99TU11", ((TextView) cell.findViewById(R.id.mobileKeyTextView)).getText().toString());
        assertEquals("Expiry : 02-04-2027", ((TextView) cell.findViewById(R.id.expiryDateTextView)).getText().toString());
    }

    @Test
    public void unverifiedAccountIsAskedToConfirmBothContactsAndGetsBothLinks() {
        // With both flags null no verification entry is stored at all, and the screen asks for
        // both contacts.
        JsonObject account = newAccount(null, null);
        MobileSecurityActivity activity = open().get();
        String email = account.get("email").getAsString();
        String number = account.get("mobile_number").getAsString();
        TestServer.idleUntil(() -> activity.findViewById(R.id.relativeLayout_1).getVisibility() == View.VISIBLE, 10000);
        // Number first, then "or", then email, each on its own line.
        assertEquals(number + "\nor\n" + email, text(activity, R.id.mail_or_mob_no_textview));
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout_3).getVisibility());

        activity.findViewById(R.id.yesButton).performClick();
        // Only the start of the toast is compared, so any text after it doesn't matter.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Confirmation link has been sent to your email and device."), 10000);
        // Exactly one email and one SMS reach this account's contacts.
        assertEquals(1, sent("email", email));
        assertEquals(1, sent("sms", number));
    }

    @Test
    public void accountWithVerifiedEmailConfirmsOnlyItsMobileNumber() {
        // Mail flag 1 with no mobile flag: only the mobile number still needs confirming.
        JsonObject account = newAccount(1, null);
        MobileSecurityActivity activity = open().get();
        String number = account.get("mobile_number").getAsString();
        TestServer.idleUntil(() -> activity.findViewById(R.id.relativeLayout_1).getVisibility() == View.VISIBLE, 10000);
        assertEquals(number, text(activity, R.id.mail_or_mob_no_textview));

        activity.findViewById(R.id.yesButton).performClick();
        TestServer.idleUntil(() -> ("Confirmation link has been sent to your device.\n Please confirm your mobile number.")
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, sent("sms", number));
        assertEquals(0, sent("email", account.get("email").getAsString()));
    }

    @Test
    public void accountWithVerifiedMobileNumberConfirmsOnlyItsEmail() {
        // A mail flag of 0 counts as unverified, so only the email is asked for.
        JsonObject account = newAccount(0, 1);
        MobileSecurityActivity activity = open().get();
        String email = account.get("email").getAsString();
        TestServer.idleUntil(() -> activity.findViewById(R.id.relativeLayout_1).getVisibility() == View.VISIBLE, 10000);
        assertEquals(email, text(activity, R.id.mail_or_mob_no_textview));

        activity.findViewById(R.id.yesButton).performClick();
        TestServer.idleUntil(() -> ("Confirmation link has been sent to your email.\n Please confirm your email.")
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, sent("email", email));
        assertEquals(0, sent("sms", account.get("mobile_number").getAsString()));
    }

    @Test
    public void synchroniseReloadsTheGridWithTheNewSyncTime() {
        JsonObject account = newAccount(1, 1);
        // The stored UTC timestamp 2025-01-15T09:00 shows as 15-01-2025.
        String key = addMobileKey(account, "2025-01-15T09:00:00.000Z");
        MobileSecurityActivity activity = open().get();
        TestServer.idleUntil(() -> text(activity, R.id.last_sync_textview).equals("Last Sync : 15-01-2025| Key Count: 1"), 10000);

        activity.findViewById(R.id.synchroniseKeysImageView).performClick();
        // Today is taken in UTC, matching the date the screen shows for a fresh sync.
        String today = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        TestServer.idleUntil(() -> text(activity, R.id.last_sync_textview).equals("Last Sync : " + today + "| Key Count: 1"), 10000);
        // Synchronising leaves one sync entry for this key in the outbox.
        assertEquals(1, sent("sync", key));
    }

    @Test
    public void accountWithoutKeysAddsAnUnattachedKeyAndSeesItInTheGrid() {
        // Both contacts are verified and there are no keys, so the empty layout is expected.
        JsonObject account = newAccount(1, 1);
        ActivityController<MobileSecurityActivity> controller = open();
        MobileSecurityActivity activity = controller.get();
        TestServer.idleUntil(() -> activity.findViewById(R.id.relativeLayout_2).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataFoundMessageTextView).getVisibility());

        // nanoTime keeps the key unique among tests that share one server.
        String key = "MN" + System.nanoTime();
        JsonObject unattached = new JsonObject();
        unattached.addProperty("npavkey", key);
        unattached.addProperty("days", 365);
        // The key is added only as unattached; the add screen accepts only such keys, as the
        // refusal test below shows.
        synchronized (server) {
            Server.list(server.state.getAsJsonObject("mobile"), "unattached_keys").add(unattached);
        }
        activity.findViewById(R.id.addKeyButton).performClick();
        // Robolectric records the started intent instead of launching it, so the add screen is
        // built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMobileKeyActivity.class.getName(), started.getComponent().getClassName());

        AddMobileKeyActivity add = Robolectric.buildActivity(AddMobileKeyActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.mobileKeyEditText)).setText(key.toLowerCase());
        add.findViewById(R.id.addMobileKeyButton).performClick();
        TestServer.idleUntil(add::isFinishing, 10000);
        assertEquals("Mobile key added.", ShadowToast.getTextOfLatestToast());
        JsonObject attached = account.getAsJsonArray("keys").get(0).getAsJsonObject();
        assertEquals(key, attached.get("npavkey").getAsString());
        // The expiry is today in UTC plus the unattached key's 365 days.
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(365).toString(), attached.get("expiry_date").getAsString());

        // Running the list through pause, stop, restart and resume makes it load again and show
        // the new key.
        controller.pause().stop().restart().resume();
        TestServer.idleUntil(() -> activity.findViewById(R.id.relativeLayout_3).getVisibility() == View.VISIBLE, 10000);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerviewForGrid)).getAdapter().getItemCount());
        String today = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // After the reload the last sync shows today.
        assertEquals("Last Sync : " + today + "| Key Count: 1", text(activity, R.id.last_sync_textview));
    }

    @Test
    public void tappingAKeyShowsItsDetails() {
        TestServer.signInSeededAccount();
        MobileSecurityActivity activity = open().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerviewForGrid);
        TestServer.idleUntil(() -> grid.getChildCount() > 0, 10000);
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailsOfMobileKeysDetailsActivity.class.getName(), started.getComponent().getClassName());

        ShowDetailsOfMobileKeysDetailsActivity details = Robolectric.buildActivity(ShowDetailsOfMobileKeysDetailsActivity.class, started).setup().get();
        // The expected days remaining use today's UTC date against the seeded expiry.
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), LocalDate.parse("2027-04-02"));
        assertEquals("Model K21", text(details, R.id.machineNameValueTextView));
        assertEquals("MB77XY88ZW99TU11", text(details, R.id.keyValueTextView));
        assertEquals("02-04-2027", text(details, R.id.expiryDateValueTextView));
        assertEquals(String.valueOf(daysLeft), text(details, R.id.daysRemainValueTextView));
        assertEquals("02-04-2025", text(details, R.id.installDateValueTextView));
        // Used share 44 of 64 GB is 68.75% and shows as 69; 2 of 32 GB is 6.25% and shows as 7, so
        // the percentage is rounded up.
        assertEquals("20.00 GB free of 64.00 GB", text(details, R.id.internalSpaceValueTextView));
        assertEquals("30.00 GB free of 32.00 GB", text(details, R.id.externalSpaceValueTextView));
        assertEquals(69, ((ProgressBar) details.findViewById(R.id.progressBarInternal)).getProgress());
        assertEquals(7, ((ProgressBar) details.findViewById(R.id.progressBarExternal)).getProgress());
    }

    @Test
    public void buyLinksOpenTheBuyPage() {
        TestServer.signInSeededAccount();
        MobileSecurityActivity activity = open().get();
        // Both buy links are expected to fire the same view intent.
        for (int id : new int[]{R.id.buy_key_txtv2, R.id.buy_security_keyInstr_textview}) {
            activity.findViewById(id).performClick();
            // The intent is read from the application's shadow, not the activity's.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://vendor.example/buynow#mobilesec", intent.getDataString());
        }
    }

    // ---- rules and error paths ----

    @Test
    public void keyTheServerDoesNotHoldUnattachedIsRefused() {
        JsonObject account = newAccount(1, 1);
        // The seeded account's key is attached, not unattached, so adding it must fail.
        AddMobileKeyActivity add = Robolectric.buildActivity(AddMobileKeyActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.mobileKeyEditText)).setText("MB77XY88ZW99TU11");
        add.findViewById(R.id.addMobileKeyButton).performClick();
        TestServer.idleUntil(() -> "This key is not valid or is already in use.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(add.isFinishing());
        assertEquals(0, account.getAsJsonArray("keys").size());
    }

    @Test
    public void storageBarTurnsRedFromNinetyAndYellowFromSixtyToEighty() {
        // With total 1000: free 50 is 95% used and red; free 150 is 85% and untinted; free 200 is
        // 80% and yellow; free 400 is 60% and yellow; free 410 is 59% and untinted.
        assertEquals((Integer) Color.RED, usedStorageTint("1000", "50"));
        assertNull(usedStorageTint("1000", "150"));
        assertEquals((Integer) Color.YELLOW, usedStorageTint("1000", "200"));
        assertEquals((Integer) Color.YELLOW, usedStorageTint("1000", "400"));
        assertNull(usedStorageTint("1000", "410"));
    }

    // ---- helpers ----

    /** Tint of the internal bar (and, as a check on the same rule, the external one). */
    private Integer usedStorageTint(String total, String free) {
        // Mode 0 is private mode; commit writes the values before the details screen reads them.
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Log_In_Out_Status", 0).edit();
        editor.putString("internal_totalspace", total).putString("internal_freespace", free)
                .putString("external_totalspace", total).putString("external_freespace", free).commit();
        ShowDetailsOfMobileKeysDetailsActivity details = Robolectric.buildActivity(ShowDetailsOfMobileKeysDetailsActivity.class).setup().get();
        ColorStateList internal = ((ProgressBar) details.findViewById(R.id.progressBarInternal)).getProgressTintList();
        ColorStateList external = ((ProgressBar) details.findViewById(R.id.progressBarExternal)).getProgressTintList();
        // Both bars get the same figures, so their tints must match.
        assertEquals(internal, external);
        // Null means no tint was set; otherwise the default colour of the list is returned.
        return internal == null ? null : internal.getDefaultColor();
    }

    private ActivityController<MobileSecurityActivity> open() {
        // setup() takes the activity through create, start and resume, which starts its first
        // load.
        return Robolectric.buildActivity(MobileSecurityActivity.class).setup();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A new signed-in account; each flag given is stored as its verification state. */
    private JsonObject newAccount(Integer mailVerified, Integer mobileVerified) {
        JsonObject account = TestServer.addAccount();
        JsonObject verification = new JsonObject();
        if (mailVerified != null) {
            verification.addProperty("verifiedfromMail", mailVerified);
        }
        if (mobileVerified != null) {
            verification.addProperty("verifiedfromMobile", mobileVerified);
        }
        // Only flags that are given are stored, keyed by the account's email; with neither given,
        // no entry exists.
        if (mailVerified != null || mobileVerified != null) {
            server.state.getAsJsonObject("mobile").add(account.get("email").getAsString(), verification);
        }
        TestServer.storeSession(account);
        return account;
    }

    /** Attaches a new mobile key to the account, with what its phone last reported. */
    private String addMobileKey(JsonObject account, String lastSync) {
        String npavkey = "MT" + System.nanoTime();
        JsonObject key = new JsonObject();
        // Offsetting the account id gives each account's key its own id.
        key.addProperty("id", 70000 + account.get("id").getAsInt());
        key.addProperty("npavkey", npavkey);
        key.addProperty("type", "mobile");
        key.addProperty("machine_name", "Phone");
        key.addProperty("install_date", "2025-01-01");
        key.addProperty("expiry_date", "2026-01-01");
        JsonObject device = new JsonObject();
        device.addProperty("ModelName", "Model T1");
        device.addProperty("lastsyncdate", lastSync);
        // The key on the account and its device record, keyed by npavkey, are added together under
        // the server's lock.
        synchronized (server) {
            account.getAsJsonArray("keys").add(key);
            server.state.getAsJsonObject("mobile").add(npavkey, device);
        }
        return npavkey;
    }

    /**
     * Counts outbox messages that match both kind and recipient, giving 0 when none do.
     */
    private int sent(String kind, String to) {
        int count = 0;
        synchronized (server) {
            for (JsonElement element : server.outbox) {
                JsonObject message = element.getAsJsonObject();
                if (kind.equals(message.get("kind").getAsString()) && to.equals(message.get("to").getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }
}
