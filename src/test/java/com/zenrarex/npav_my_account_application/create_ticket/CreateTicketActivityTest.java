/*
 * Robolectric tests of the support-ticket screen run against the stub server that TestServer
 * wraps. Most tests sign in the seeded account through openFilled and wait on the main looper
 * until the form and key list have loaded. They then fill or change fields, press send or reset,
 * and check the toast, snackbar, finishing state or the server's stored tickets. ticketWithComment
 * finds a ticket in the server state by its comment, so a null result proves that a send never
 * reached storage.
 */
package com.zenrarex.npav_my_account_application.create_ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateTicketActivityTest {

    /** The support screen of the seeded account, once its form and key list are filled in. */
    private static CreateTicketActivity openFilled() {
        TestServer.signInSeededAccount();
        CreateTicketActivity activity = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        Spinner keys = activity.findViewById(R.id.npavKeysSpinner);
        EditText name = activity.findViewById(R.id.nameEditText);
        // Both conditions are awaited, with 10000 as the limit, so the later selections and text
        // checks never run against a half-loaded key list or an empty form. Four entries is what
        // the seeded account yields here.
        TestServer.idleUntil(() -> keys.getCount() == 4 && name.length() > 0, 10000);
        return activity;
    }

    /**
     * The selection is set without animation, and the main looper is then idled so any selection
     * listener runs before the next step reads the form.
     */
    private static void select(CreateTicketActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(CreateTicketActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the first ticket whose comment matches is returned, and null means no stored ticket
     * carries that comment.
     */
    private static JsonObject ticketWithComment(String comment) {
        for (JsonElement ticket : TestServer.get().state.getAsJsonObject("settings").getAsJsonArray("tickets")) {
            if (comment.equals(ticket.getAsJsonObject().get("comment").getAsString())) {
                return ticket.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void sendsATicketPrefilledFromTheAccount() {
        CreateTicketActivity activity = openFilled();
        assertEquals("Asha", text(activity, R.id.nameEditText));
        assertEquals("asha@example.com", text(activity, R.id.emailEditText));
        assertEquals("9876543210", text(activity, R.id.phoneNumberEditText));
        assertEquals("Pune", text(activity, R.id.districtEditText));

        // Key position 2 and issue-type position 4 are the picks that show up below as
        // "JK90LM12NP34QR56" and "Tech-Support" in the stored ticket.
        select(activity, R.id.npavKeysSpinner, 2);
        select(activity, R.id.issueTypeSpinner, 4);
        ((EditText) activity.findViewById(R.id.commentEditText)).setText("Scan stops at 40 percent");
        activity.findViewById(R.id.sendButton).performClick();

        // A successful send finishes the activity, so waiting for that state is what shows the
        // server's answer was handled before the toast and the stored ticket are checked.
        TestServer.idleUntil(activity::isFinishing, 10000);
        assertEquals("Your issue has been sent to NPAV.", ShadowToast.getTextOfLatestToast());
        JsonObject ticket = ticketWithComment("Scan stops at 40 percent");
        assertEquals("Tech-Support", ticket.get("issue_type").getAsString());
        assertEquals("JK90LM12NP34QR56", ticket.get("npavkey").getAsString());
        assertEquals("Asha", ticket.get("name").getAsString());
        assertEquals("asha@example.com", ticket.get("account").getAsString());
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() {
        CreateTicketActivity activity = openFilled();
        select(activity, R.id.issueTypeSpinner, 1);
        ((EditText) activity.findViewById(R.id.commentEditText)).setText("City left empty");
        ((EditText) activity.findViewById(R.id.cityEditText)).setText("  ");

        // The city holds only spaces, and that is still refused as empty. The error is set as part
        // of the click, so it can be read at once.
        activity.findViewById(R.id.sendButton).performClick();

        assertEquals("Please fill this", ((EditText) activity.findViewById(R.id.cityEditText)).getError().toString());
        // The looper is idled before the server state is checked so that any send queued by the
        // click would have run and shown up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ticketWithComment("City left empty"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetClearsTheFormAndTheKey() {
        CreateTicketActivity activity = openFilled();
        // A non-zero key is picked first so that the reset can be seen to move the spinner back to
        // position 0.
        select(activity, R.id.npavKeysSpinner, 1);
        ((EditText) activity.findViewById(R.id.commentEditText)).setText("Something");

        activity.findViewById(R.id.resetButton).performClick();

        for (int id : new int[]{R.id.nameEditText, R.id.emailEditText, R.id.phoneNumberEditText, R.id.cityEditText,
                R.id.districtEditText, R.id.commentEditText}) {
            assertEquals("", text(activity, id));
        }
        assertEquals(0, ((Spinner) activity.findViewById(R.id.npavKeysSpinner)).getSelectedItemPosition());
    }

    @Test
    public void ticketWithoutIssueTypeIsRefusedByTheServer() {
        CreateTicketActivity activity = openFilled();
        ((EditText) activity.findViewById(R.id.commentEditText)).setText("No type chosen");

        // The issue-type spinner is left where it started, and the server's refusal shows up only
        // as a snackbar, with nothing stored and the screen left open.
        activity.findViewById(R.id.sendButton).performClick();

        TestServer.idleUntil(() -> "Something went wrong, try again.".equals(TestServer.snackbar(activity)), 10000);
        assertNull(ticketWithComment("No type chosen"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownSessionShowsTheFailuresClosesTheSendDialogAndKeepsTheForm() {
        TestServer.signInSeededAccount();
        // The stored token is overwritten after sign-in, so the screen's first load fails with the
        // "unknown error" toast and the "User details not found" snackbar awaited below.
        RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE)
                .edit().putString("token", "no-such-token").apply();
        CreateTicketActivity activity = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        TestServer.idleUntil(() -> "unknown error".equals(ShadowToast.getTextOfLatestToast()), 10000);
        TestServer.idleUntil(() -> "User details not found".equals(TestServer.snackbar(activity)), 10000);
        int[] fields = {R.id.nameEditText, R.id.emailEditText, R.id.phoneNumberEditText, R.id.cityEditText,
                R.id.districtEditText, R.id.commentEditText};
        // Every field is filled by hand because the failed load leaves nothing to prefill.
        for (int id : fields) {
            ((EditText) activity.findViewById(id)).setText("x");
        }
        select(activity, R.id.issueTypeSpinner, 2);

        activity.findViewById(R.id.sendButton).performClick();

        // The latest dialog is the one opened by send, and it must close even though the request
        // fails.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        TestServer.idleUntil(() -> "Something went wrong, try again.".equals(TestServer.snackbar(activity)), 10000);
        assertFalse(activity.isFinishing());
        assertEquals("x", text(activity, R.id.commentEditText));
    }
}
