/*
 * Covers the PC key screens: the key list, the details grid with its tiles and name dialogs,
 * connecting to a PC, renewing, the virus report and editing key information. Screens are opened
 * through PcKeysFixture as a user would, each built from the intent the previous one started. The
 * preferences file carries the chosen key between screens, and several tests read it back. Tests
 * that need particular expiry or update ages add their own account with signInWithKey, and server
 * state touched outside requests is read or changed inside blocks synchronized on the server.
 */
package com.zenrarex.npav_my_account_application.npav_keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.npav_keys.edit_key_information.EditKeyInformationActivity;
import com.zenrarex.npav_my_account_application.npav_keys.renew_key.RenewKeyActivity;
import com.zenrarex.npav_my_account_application.npav_keys.service_status_and_virus_reports.virus_report_and_service_status.VirusReportAndServiceStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class PcKeysTest {
    /**
     * This is the preferences file the list writes the tapped key into.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        TestServer.get();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
    }

    @Test
    public void listShowsTheAccountsPcKeysAndATapHandsTheKeyToTheDetails() {
        TestServer.signInSeededAccount();
        NpavKeysActivity list = PcKeysFixture.tapKey("OFFICE-PC");

        RecyclerView recyclerView = list.findViewById(R.id.pcKeysRecyclerView);
        // The seeded account has two PC keys. find searches only bound children, so HOME-LAPTOP
        // must be laid out too.
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertTrue(PcKeysFixture.find(recyclerView, "HOME-LAPTOP") != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowDetailsOfNpavKeyInGridViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OFFICE-PC", preferences.getString("user_name_", null));
        assertEquals("Reception desk", preferences.getString("user_friendly_name_", null));
        assertEquals("AB12CD34EF56GH78", preferences.getString("user_key_value_", null));
        assertEquals("Pune office", preferences.getString("user_location_", null));
        // Dates are stored here in year-month-day form, while the details screen shows them day
        // first.
        assertEquals("2025-06-01", preferences.getString("user_update_till_value_", null));
        assertEquals("2027-03-05", preferences.getString("user_expiry_date_", null));
        assertEquals("192.168.1.20", preferences.getString("user_ip_", null));
        assertEquals("Front desk PC", preferences.getString("user_comment_", null));
        assertEquals("Desktop", preferences.getString("user_pc_", null));
        // key_id_ is the server's numeric key id, 101 for OFFICE-PC.
        assertEquals(101, preferences.getInt("key_id_", 0));
        assertEquals(2, preferences.getInt("user_total_request_", 0));
        // The days remaining are stored both as an int and as a string. The value depends on the
        // run date, so only the match between the two is checked.
        assertEquals(String.valueOf(preferences.getInt("user_total_days_remain_to_expire", 0)), preferences.getString("user_days_remain_", null));
        // The update age depends on the run date, so only a lower bound of 20 days is checked.
        assertTrue(preferences.getInt("user_update_day_count", 0) >= 20);
    }

    @Test
    public void detailsShowTheKeyAndTheNameDialogs() {
        TestServer.signInSeededAccount();
        ShowDetailsOfNpavKeyInGridViewActivity details = PcKeysFixture.openDetails("OFFICE-PC").get();

        assertEquals("OFFICE-PC", text(details, R.id.nameValueTextView));
        assertEquals("Reception desk", text(details, R.id.friendlyNameValueTextView));
        assertEquals("AB12CD34EF56GH78", text(details, R.id.keyValueTextView));
        assertEquals("Pune office", text(details, R.id.locationValueTextView));
        assertEquals("01-06-2025", text(details, R.id.updatedTillValueTextView));
        assertEquals("05-03-2027", text(details, R.id.expiryDateValueTextView));

        details.findViewById(R.id.nameRelativeLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is found by AppCompat's alertTitle id and the body by the platform message id.
        assertEquals("Machine name :", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("OFFICE-PC", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        details.findViewById(R.id.friendlyRelativeLayout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Friendly name :", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Reception desk", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tilesFollowExpiryUpdateAgeAndReports() {
        TestServer.signInSeededAccount();
        ShowDetailsOfNpavKeyInGridViewActivity expired = PcKeysFixture.openDetails("HOME-LAPTOP").get();
        TextView expiry = expired.findViewById(R.id.expiryDateValueTextView);
        assertEquals("10-01-2025", expiry.getText().toString());
        // A past expiry date turns both the date and the days-remaining tile red, and the days
        // count goes negative.
        assertEquals(Color.RED, expiry.getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) expired.findViewById(R.id.daysRemainValueTextView)).getCurrentTextColor());
        assertTrue(Integer.parseInt(text(expired, R.id.daysRemainValueTextView)) < 0);
        // expired: renew instead of connect; no reports: no virus report tile
        assertTiles(expired, View.VISIBLE, View.GONE, View.GONE);

        // valid, but updated 19 days ago: no connect tile yet; one report: the virus report tile
        PcKeysFixture.signInWithKey(9201, "TL10TL20TL30TL40", "TILES-PC", 100, 19);
        // One empty entry in the key's virus_reports is added under the server lock, which is
        // enough to show the report tile.
        synchronized (TestServer.get()) {
            Server.list(PcKeysFixture.keyData("TL10TL20TL30TL40"), "virus_reports").add(new JsonObject());
        }
        ShowDetailsOfNpavKeyInGridViewActivity valid = PcKeysFixture.openDetails("TILES-PC").get();
        // A valid expiry is drawn in the app's indigo colour instead of red.
        assertEquals(valid.getResources().getColor(R.color.colorIndigo), ((TextView) valid.findViewById(R.id.expiryDateValueTextView)).getCurrentTextColor());
        assertTiles(valid, View.GONE, View.GONE, View.VISIBLE);
    }

    @Test
    public void connectToPcSendsOneCommandAndRefusesASecondWhileItIsPending() {
        // The key was updated 20 days ago, against 19 in the tiles test; that is where the connect
        // tile switches from hidden to visible.
        PcKeysFixture.signInWithKey(9301, "CN10CN20CN30CN40", "CONNECT-PC", 100, 20);
        ShowDetailsOfNpavKeyInGridViewActivity details = PcKeysFixture.openDetails("CONNECT-PC").get();
        assertTiles(details, View.GONE, View.VISIBLE, View.GONE);

        details.findViewById(R.id.connectToPcIV).performClick();
        // The test polls until a toast appears, because the toast follows the server's reply.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Connect request sent to CONNECT-PC. It runs when the PC comes online.", ShadowToast.getTextOfLatestToast());
        // commandsFor counts the server's outbox, proving one command was actually queued.
        assertEquals(1, commandsFor("CN10CN20CN30CN40"));

        // The toast is reset so the next poll waits for a new toast rather than seeing the first.
        ShadowToast.reset();
        details.findViewById(R.id.connectToPcIV).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This key is already used for command"));
        // The count stays at one: the second tap is refused while the first command is pending,
        // and nothing more is queued.
        assertEquals(1, commandsFor("CN10CN20CN30CN40"));
    }

    @Test
    public void renewBuildsThePaymentUrlFromTheServersRenewalRequest() {
        TestServer.signInSeededAccount();
        ShowDetailsOfNpavKeyInGridViewActivity details = PcKeysFixture.openDetails("HOME-LAPTOP").get();

        details.findViewById(R.id.renewKeyLinearLayout).performClick();
        // The renew screen starts only after the renewal request returns, so the test waits for a
        // started intent before following it.
        TestServer.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null, 10000);
        RenewKeyActivity renew = PcKeysFixture.follow(details, RenewKeyActivity.class).get();

        String url = preferences.getString("payment_renewal_url", null);
        // renewal_id is the value the server stored for HOME-LAPTOP's key while handling the
        // renewal request, and it must appear as m.
        String renewalId = PcKeysFixture.keyData("JK90LM12NP34QR56").get("renewal_id").getAsString();
        // k: 5 random letters, the reversed key through the substitution table, 4 letters; o: 8, the order number so, 6
        assertTrue(url, url.matches("https://vendor\\.example/online/payment-renewal\\?k=[A-Z]{5}A5ESZCGR8F7NYO06[A-Z]{4}&m="
                + renewalId + "&o=[A-Z]{8}8ZYYYFFY58RE[A-Z]{6}&s=https://myaccount\\.vendor\\.example&app=myaccountweb"));
        // The WebView must load exactly the URL saved in preferences.
        assertEquals(url, shadowOf((WebView) renew.findViewById(R.id.renewKeyWebView)).getLastLoadedUrl());
    }

    @Test
    public void virusReportShowsWhatThePcReported() {
        TestServer.signInSeededAccount();
        ShowDetailsOfNpavKeyInGridViewActivity details = PcKeysFixture.openDetails("OFFICE-PC").get();

        details.findViewById(R.id.virusReportAndServiceStatusImageView).performClick();
        // The report screen learns the key through keyToGetSAVR, which holds the key id 101 as a
        // string.
        assertEquals("101", preferences.getString("keyToGetSAVR", null));
        VirusReportAndServiceStatusActivity report = PcKeysFixture.follow(details, VirusReportAndServiceStatusActivity.class).get();
        ListView reports = report.findViewById(R.id.virusReportListView);
        // The adapter is set once the report request returns.
        TestServer.idleUntil(() -> reports.getAdapter() != null, 10000);
        assertEquals("Real-time protection : Running\nFirewall : Running\nEmail protection : Stopped", text(report, R.id.serviceStatusTextView));
        assertEquals(2, reports.getAdapter().getCount());
        // Each report item is the date, two spaces and the threat name, then the path and the
        // action on their own lines.
        assertEquals("28-05-2025  Trojan.Agent.Gen\nC:\\Users\\Public\\Downloads\\setup_free.exe\nDeleted", reports.getAdapter().getItem(0));
        assertEquals(View.GONE, report.findViewById(R.id.noVirusReportTextView).getVisibility());
    }

    @Test
    public void editSavesTheKeyInformationAndTheDetailsShowItOnReturn() {
        PcKeysFixture.signInWithKey(9401, "ED10ED20ED30ED40", "EDIT-PC", 100, 1);
        ActivityController<ShowDetailsOfNpavKeyInGridViewActivity> controller = PcKeysFixture.openDetails("EDIT-PC");
        ShowDetailsOfNpavKeyInGridViewActivity details = controller.get();

        details.findViewById(R.id.editImageView).performClick();
        // editKeyId passes key id 9401 to the edit screen as a string.
        assertEquals("9401", preferences.getString("editKeyId", null));
        EditKeyInformationActivity edit = PcKeysFixture.follow(details, EditKeyInformationActivity.class).get();
        assertEquals("EDIT-PC", text(edit, R.id.nameValueTextView));
        ((EditText) edit.findViewById(R.id.friendlyNameEditText)).setText("Accounts room");
        ((EditText) edit.findViewById(R.id.locationEditText)).setText("Mumbai");
        ((EditText) edit.findViewById(R.id.commentEditText)).setText("Moved to billing");
        edit.findViewById(R.id.saveButton).performClick();
        // The edit screen finishes after a successful save, so the server has the new values by
        // then.
        TestServer.idleUntil(edit::isFinishing, 10000);

        assertEquals("Accounts room", PcKeysFixture.keyData("ED10ED20ED30ED40").get("friendly_name").getAsString());
        assertEquals("Mumbai", PcKeysFixture.keyData("ED10ED20ED30ED40").get("location").getAsString());
        // Cycling the controller from pause to resume stands for returning from the edit screen;
        // the new values then shown prove the details screen reloads on return.
        controller.pause().stop().restart().start().resume();
        assertEquals("Accounts room", text(details, R.id.friendlyNameValueTextView));
        assertEquals("Mumbai", text(details, R.id.locationValueTextView));

        // a second edit starts from what the first saved
        details.findViewById(R.id.editImageView).performClick();
        edit = PcKeysFixture.follow(details, EditKeyInformationActivity.class).get();
        assertEquals("Moved to billing", text(edit, R.id.commentEditText));
    }

    /** Renew, connect-to-PC and virus report tiles. */
    static void assertTiles(ShowDetailsOfNpavKeyInGridViewActivity details, int renew, int connect, int virusReport) {
        assertEquals(renew, details.findViewById(R.id.renewKeyLinearLayout).getVisibility());
        assertEquals(connect, details.findViewById(R.id.connectToPcIVLinearLayout).getVisibility());
        assertEquals(virusReport, details.findViewById(R.id.virusReportAndServiceStatusLinearLayout).getVisibility());
    }

    /** PC commands the server recorded for this key. */
    static int commandsFor(String npavkey) {
        // Outbox entries are JSON objects with kind and to fields. Only pc-command entries
        // addressed to this key are counted, under the server's lock.
        int count = 0;
        synchronized (TestServer.get()) {
            for (JsonElement message : TestServer.get().outbox) {
                if (message.getAsJsonObject().get("kind").getAsString().equals("pc-command")
                        && message.getAsJsonObject().get("to").getAsString().equals(npavkey)) {
                    count++;
                }
            }
        }
        return count;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
