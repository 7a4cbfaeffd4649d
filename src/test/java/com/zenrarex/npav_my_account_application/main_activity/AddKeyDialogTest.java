/*
 * Drives the add-key dialog that the home screen opens for a keyless account, under Robolectric,
 * against the test server's state. Each test first clears the dialog's static fields. It then
 * stores a session for a fresh account, builds MainActivity and idles until the key log has stored
 * userNo, so any dialog is already up. The helpers reach the dialog only through the static
 * AddKeyDialogToPutRestriction.dialog field: they fill its fields, click its buttons and poll for
 * a toast or for exp_date. The owns helper reads the account's key list straight from server state
 * to check what the server accepted.
 */
package com.zenrarex.npav_my_account_application.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.main_activity.add_key_restriction.AddKeyDialogToPutRestriction;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class AddKeyDialogTest {
    /**
     * A date one year ahead in yyyy-MM-dd form, from LocalDate.toString, computed once when the
     * class loads; the dialog's expiry text is compared with this exact string.
     */
    private static final String NEXT_YEAR = LocalDate.now().plusYears(1).toString();

    private Server server;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The same preferences file in which the app keeps userNo, keyaddpopup and loginStatus,
        // which the tests read back.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        // The dialog and expiry date are static and outlive any activity; without this reset, an
        // assertNull or an exp_date wait could pass on a value left by the previous test.
        AddKeyDialogToPutRestriction.dialog = null;
        AddKeyDialogToPutRestriction.exp_date = null;
    }

    /** Starts the home screen for the account and waits for the key log's answer. */
    private MainActivity start(JsonObject account) {
        // Clearing matters when one test calls start more than once: a stale userNo would satisfy
        // the wait below at once, before this account's key log had answered.
        preferences.edit().clear().commit();
        TestServer.storeSession(account);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // userNo is written when the key log answers, so its presence means that answer has been
        // handled.
        TestServer.idleUntil(() -> preferences.contains("userNo"), 10000);
        // One more idle runs whatever that answer posted to the main looper, such as showing the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static EditText field(int id) {
        // If no dialog has been shown, the static field is null and this throws a
        // NullPointerException.
        return AddKeyDialogToPutRestriction.dialog.findViewById(id);
    }

    private static void click(int id) {
        AddKeyDialogToPutRestriction.dialog.findViewById(id).performClick();
    }

    /**
     * Fills every field with valid data, so the only remaining gate on submit is the expiry
     * lookup.
     */
    private static void fill(String key) {
        field(R.id.npavKeyEditText).setText(key);
        field(R.id.msisdnCountryCodeEditText).setText("+91");
        field(R.id.msisdnEditText).setText("9822012345");
        field(R.id.emailEditText).setText("owner@example.com");
        field(R.id.productKeyEditText).setText("PK-2231");
        field(R.id.productNameEditText).setText("Total Security");
    }

    /** Looks up the key's expiry date and waits for it. */
    private static void lookUp(String key) {
        field(R.id.npavKeyEditText).setText(key);
        click(R.id.getExpiryDateButton);
        // Waiting on exp_date means the helper returns only after a lookup that found a date; a
        // key without one leaves it null and the wait times out.
        TestServer.idleUntil(() -> AddKeyDialogToPutRestriction.exp_date != null, 10000);
    }

    private static void toastIs(String text) {
        // Only the newest toast is checked, so the wait ends as soon as the expected text is the
        // latest one shown.
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static boolean owns(JsonObject account, String key) {
        // A successful add appends to this list in server state; keys are matched on their npavkey
        // field.
        for (JsonElement element : Server.list(account, "keys")) {
            if (key.equals(element.getAsJsonObject().get("npavkey").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void keylessAccountMustAddAKeyTheServerAccepts() {
        // Signed up 45 days ago with no keys, which is past the thirty-day threshold tested below,
        // so the dialog must appear.
        JsonObject account = HomeAccounts.account(45);
        String key = HomeAccounts.poolKey(NEXT_YEAR);
        start(account);
        assertTrue(AddKeyDialogToPutRestriction.dialog.isShowing());
        // The back press is ignored and the dialog stays open, so a keyless account cannot dismiss
        // it.
        AddKeyDialogToPutRestriction.dialog.onBackPressed();
        assertTrue(AddKeyDialogToPutRestriction.dialog.isShowing());

        click(R.id.submitButton);
        assertEquals("Please fill this", String.valueOf(field(R.id.npavKeyEditText).getError()));
        fill(key);
        click(R.id.submitButton);
        // Even with every field filled, submit is refused until an expiry lookup has been done.
        assertEquals("Check the expiry date of the key first.", ShadowToast.getTextOfLatestToast());

        click(R.id.getExpiryDateButton);
        // Waits on the shown text rather than exp_date, to prove the view itself was updated.
        TestServer.idleUntil(() -> NEXT_YEAR.contentEquals(AddKeyDialogToPutRestriction.expireOnTextView.getText()), 10000);
        // The lookup alone does not attach the key; only the submit does.
        assertFalse(owns(account, key));
        click(R.id.submitButton);
        TestServer.idleUntil(() -> !AddKeyDialogToPutRestriction.dialog.isShowing(), 10000);
        assertEquals("Key information added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(owns(account, key));
    }

    @Test
    public void dialogShowsFromTheThirtiethDayForAnAccountWithNoKey() {
        start(HomeAccounts.account(29));
        // At 29 days this keyless account stores a keyaddpopup of 29, yet no dialog is shown.
        assertEquals(29, preferences.getInt("keyaddpopup", -1));
        assertNull(AddKeyDialogToPutRestriction.dialog);

        // At 30 days, holding one mobile key is enough to keep the dialog from showing.
        start(HomeAccounts.account(30, "mobile"));
        assertNull(AddKeyDialogToPutRestriction.dialog);

        start(HomeAccounts.account(30));
        assertTrue(AddKeyDialogToPutRestriction.dialog.isShowing());
    }

    @Test
    public void addKeyRefusesAKeyOfAnotherAccountAndASixthKey() {
        JsonObject other = HomeAccounts.account(100, "pc");
        String othersKey = Server.list(other, "keys").get(0).getAsJsonObject().get("npavkey").getAsString();
        JsonObject account = HomeAccounts.account(60);
        start(account);

        fill(othersKey);
        lookUp(othersKey);
        click(R.id.submitButton);
        // The owner's email is masked down to its first two characters followed by a fixed
        // pattern; an email starting with "ab" gives ab******@*****.com.
        toastIs("This key is already attached with " + other.get("email").getAsString().substring(0, 2) + "******@*****.com");
        assertTrue(AddKeyDialogToPutRestriction.dialog.isShowing());

        // five keys reach the account elsewhere while the dialog is open
        synchronized (server) {
            for (int i = 0; i < 5; i++) {
                Server.list(account, "keys").add(HomeAccounts.key("pc", NEXT_YEAR));
            }
        }
        String key = HomeAccounts.poolKey(NEXT_YEAR);
        lookUp(key);
        click(R.id.submitButton);
        // With five keys already on the account, the sixth is refused with this toast, followed by
        // the AlertDialog read below.
        toastIs("You have more than 7 key in portal. So you can not add another key.");
        // The latest dialog is the refusal prompt, which is shown over the add-key dialog that
        // stays open.
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) upgrade.findViewById(android.R.id.message)).getText().toString().contains("more than 5 keys"));
        assertFalse(owns(account, key));
        assertTrue(AddKeyDialogToPutRestriction.dialog.isShowing());
    }

    @Test
    public void expiryLookupShowsTheDateOrWhyThereIsNone() {
        start(HomeAccounts.account(30));
        lookUp(HomeAccounts.poolKey(NEXT_YEAR));
        assertEquals(NEXT_YEAR, AddKeyDialogToPutRestriction.exp_date);
        assertEquals(NEXT_YEAR, AddKeyDialogToPutRestriction.expireOnTextView.getText().toString());

        // A pool key that expired yesterday gets the expired-or-invalid toast.
        field(R.id.npavKeyEditText).setText(HomeAccounts.poolKey(LocalDate.now().minusDays(1).toString()));
        click(R.id.getExpiryDateButton);
        toastIs("key may expired or invalid");

        // A null expiry date marks a pool key that was never activated.
        field(R.id.npavKeyEditText).setText(HomeAccounts.poolKey(null));
        click(R.id.getExpiryDateButton);
        toastIs("This key is not activated");
        // The failed lookups reset exp_date to null, clearing the date that the first lookup had
        // found.
        assertNull(AddKeyDialogToPutRestriction.exp_date);
    }

    @Test
    public void dialogLogoutGoesBackToSignIn() {
        // The account is 31 days old and keyless, so the dialog is showing and its own logout
        // button can be reached.
        MainActivity activity = start(HomeAccounts.account(31));
        click(R.id.logoutButton);
        // Logout asks for confirmation first; the positive button carries it out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts SignInActivity, writes loginStatus as false and finishes the home
        // screen.
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preferences.getBoolean("loginStatus", true));
        assertTrue(activity.isFinishing());
    }
}
