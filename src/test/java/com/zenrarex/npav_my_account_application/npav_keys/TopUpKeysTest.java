/*
 * Robolectric tests for the top-up screen reached from a PC key's details. Each test signs in
 * through PcKeysFixture with one key, opens that key's details, taps the top-up icon and follows
 * the activity it starts. One test seeds an unused top-up key into the stub server's JSON state
 * and expects the key's expiry to be extended and the top-up key to be marked as used for it.
 * Another expects the server's refusal messages. The third expects typed-input formatting and the
 * twelve-character rule. Helpers read the server state directly, writing it under the server's
 * monitor.
 */
package com.zenrarex.npav_my_account_application.npav_keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.npav_keys.top_up_keys.TopUpKeysActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class TopUpKeysTest {

    @Before
    public void setUp() {
        // The shared stub server must exist before any fixture signs in, because the tests write
        // and read its state.
        TestServer.get();
    }

    @Test
    public void anUnusedTopUpKeyExtendsTheKey() {
        JsonObject account = PcKeysFixture.signInWithKey(9601, "TU10TU20TU30TU40", "TOPUP-PC", 10, 1);
        addTopUpKey("T-7K2M9Q4X1Z", false);
        TopUpKeysActivity topUp = openTopUp("TOPUP-PC");
        // The machine name is shown with a leading space, so the expected text keeps it.
        assertEquals(" TOPUP-PC", ((TextView) topUp.findViewById(R.id.machineNameValueTextView)).getText().toString());
        assertEquals("TU10TU20TU30TU40", field(topUp, R.id.existingKeyEditText).getText().toString());

        // The key is typed in lowercase, yet it is expected to match the uppercase key seeded
        // above.
        field(topUp, R.id.newKeyEditText).setText("t-7k2m9q4x1z");
        field(topUp, R.id.dealerCoderEditText).setText("D-4711");
        topUp.findViewById(R.id.addButton).performClick();
        // The activity finishes only after a successful top-up, so waiting up to 10000 ms for that
        // is the success signal.
        TestServer.idleUntil(topUp::isFinishing, 10000);

        assertEquals("Top-up completed", ShadowToast.getTextOfLatestToast());
        JsonObject key = account.getAsJsonArray("keys").get(0).getAsJsonObject();
        // Ten days left plus the top-up key's 365 days gives today plus 375, so the days are
        // expected to be added to the remaining time.
        assertEquals(LocalDate.now().plusDays(375).toString(), key.get("expiry_date").getAsString());
        // used_for links the consumed top-up key to the PC key it extended.
        assertEquals("TU10TU20TU30TU40", topUpKey("T-7K2M9Q4X1Z").get("used_for").getAsString());
    }

    @Test
    public void theServerRefusesUnknownAndUsedKeysWithItsReason() {
        JsonObject account = PcKeysFixture.signInWithKey(9701, "RF10RF20RF30RF40", "REFUSED-PC", -5, 1);
        // This key is seeded as already consumed by another key, so the server should refuse it.
        addTopUpKey("U-SED0000001", true);
        TopUpKeysActivity topUp = openTopUp("REFUSED-PC");

        assertEquals("The new key is not a valid top-up key.", send(topUp, "N-OSUCHKEY01"));
        assertEquals("The new key has already been used.", send(topUp, "U-SED0000001"));
        field(topUp, R.id.existingKeyEditText).setText("AB12CD34EF56GH78");
        // The new key is still the used one, but the expected message is about the existing key,
        // so that check comes first.
        assertEquals("The existing key is not a PC key of your account.", send(topUp, "U-SED0000001"));
        // After three refusals the screen stays open and the expiry keeps the value given to the
        // fixture.
        assertFalse(topUp.isFinishing());
        assertEquals(LocalDate.now().minusDays(5).toString(), account.getAsJsonArray("keys").get(0).getAsJsonObject().get("expiry_date").getAsString());
    }

    @Test
    public void keysAreFormattedAsTypedAndANewKeyNeedsTwelveCharacters() {
        PcKeysFixture.signInWithKey(9801, "FM10FM20FM30FM40", "FORMAT-PC", 10, 1);
        TopUpKeysActivity topUp = openTopUp("FORMAT-PC");
        EditText newKey = field(topUp, R.id.newKeyEditText);

        // A digit as first character is rejected: the field stays empty and carries an error
        // instead.
        newKey.append("7");
        assertEquals("", newKey.getText().toString());
        assertEquals("Number is not allowed as first character.", newKey.getError().toString());
        newKey.append("K");
        // After the first letter the field adds a hyphen by itself.
        assertEquals("K-", newKey.getText().toString());
        newKey.append("AB-");
        // Appending "AB-" yields "K-AB", so a typed hyphen after the first group is dropped.
        assertEquals("K-AB", newKey.getText().toString());

        // Clearing toasts first lets the final assertion prove that the length error went to a
        // snackbar and not to a toast.
        ShadowToast.reset();
        topUp.findViewById(R.id.addButton).performClick();
        // The snackbar's text view is found by the Material library's id, and it appears only
        // after the looper has run.
        TestServer.idleUntil(() -> topUp.findViewById(com.google.android.material.R.id.snackbar_text) != null, 10000);
        assertEquals("New key must contain 12 characters.",
                ((TextView) topUp.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static TopUpKeysActivity openTopUp(String machineName) {
        ShowDetailsOfNpavKeyInGridViewActivity details = PcKeysFixture.openDetails(machineName).get();
        details.findViewById(R.id.topupKeyImageView).performClick();
        return PcKeysFixture.follow(details, TopUpKeysActivity.class).get();
    }

    /** Sends a top-up with this new key and returns the toast it ends with. */
    private static String send(TopUpKeysActivity topUp, String newKey) {
        // Toasts are reset before the click so the wait below ends on this send's toast and not on
        // a previous one.
        field(topUp, R.id.newKeyEditText).setText(newKey);
        ShadowToast.reset();
        topUp.findViewById(R.id.addButton).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static EditText field(TopUpKeysActivity topUp, int id) {
        return topUp.findViewById(id);
    }

    /** Puts a top-up key in the server's state, as a sale would: the seed data holds none unused. */
    private static void addTopUpKey(String key, boolean used) {
        JsonObject topUpKey = new JsonObject();
        topUpKey.addProperty("key", key);
        // These 365 days are what the successful top-up adds to the existing expiry.
        topUpKey.addProperty("days", 365);
        if (used) {
            // A used key is marked with a different PC key than the ones the tests sign in with.
            topUpKey.addProperty("used_for", "AB12CD34EF56GH78");
        }
        // The state is changed while holding the server object's monitor, so it can't interleave
        // with other code that locks the same object.
        synchronized (TestServer.get()) {
            Server.list(TestServer.get().state.getAsJsonObject("pc_keys"), "topup_keys").add(topUpKey);
        }
    }

    /**
     * Returns the first entry whose key matches exactly, case included, or null when none does.
     */
    private static JsonObject topUpKey(String key) {
        for (com.google.gson.JsonElement element : TestServer.get().state.getAsJsonObject("pc_keys").getAsJsonArray("topup_keys")) {
            if (element.getAsJsonObject().get("key").getAsString().equals(key)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
