/*
 * Exercises the cloud storage screens against the test server's seeded account: the key list, the
 * details screen for a chosen key, its usage bar, the renew link, and the backup and stored-folder
 * lists it opens. Each test builds the list activity, waits for its RecyclerView to fill, taps a
 * row and builds the next activity from the intent Robolectric recorded. The screens therefore
 * pass data only through intents and the shared preferences file. Rows arrive asynchronously, so
 * rowCount forces a measure and layout on every poll of TestServer.idleUntil; without that the
 * RecyclerView would report no children. waitForGetCloud waits for the latest dialog to close
 * before the renew link is used.
 */
package com.zenrarex.npav_my_account_application.npav_cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.npav_cloud.backup_details.BackUpDetailsActivity;
import com.zenrarex.npav_my_account_application.npav_cloud.cloud_details.CloudDetailsActivity;
import com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details.ShowNpacCloudDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NpavCloudActivityTest {

    /**
     * This is the preferences file the list screen writes the tapped key's summary into; the first
     * test reads it back.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // The call is made for its side effect, so the shared server instance exists before any
        // activity is built.
        TestServer.get();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
    }

    @Test
    public void listShowsDesktopKeysWithTheirCloudSummaryAndTapHandsTheKeyOn() {
        TestServer.signInSeededAccount();
        NpavCloudActivity list = Robolectric.buildActivity(NpavCloudActivity.class).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.cloudRowsRecyclerView);
        // The seeded account has two desktop keys. Polling for up to 10 seconds lets the response
        // arrive and both rows bind.
        TestServer.idleUntil(() -> rowCount(recyclerView) == 2, 10000);
        assertEquals("OFFICE-PC", rowText(recyclerView, 0, R.id.rowTitleTextView));
        // Usage is shown as used and total, each followed by GB, built from the spaceused 12.5 and
        // totalspace 50 values saved below.
        assertEquals("12.5GB/50GB", rowText(recyclerView, 0, R.id.rowValueTextView));
        assertEquals("HOME-LAPTOP", rowText(recyclerView, 1, R.id.rowTitleTextView));

        row(recyclerView, 0).performClick();

        // One tap both starts the details screen and stores the row's fields in preferences. The
        // intent is checked first to confirm the target class.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowNpacCloudDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("OFFICE-PC", preferences.getString("machine_name1", null));
        assertEquals("AB12CD34EF56GH78", preferences.getString("keynpav", null));
        assertEquals("30-09-2026", preferences.getString("expiryDate", null));
        assertEquals("01-06-2025 21:30", preferences.getString("backupDate", null));
        assertEquals("1460", preferences.getString("filecount", null));
        assertEquals("12.5", preferences.getString("spaceused", null));
        assertEquals("50", preferences.getString("totalspace", null));
    }

    @Test
    public void detailsShowTheChosenKeysCloudSummary() {
        TestServer.signInSeededAccount();
        ShowNpacCloudDetailsActivity details = openDetails(0);
        assertEquals("OFFICE-PC", text(details, R.id.nameValueTextView));
        assertEquals("AB12CD34EF56GH78", text(details, R.id.keyValueTextView));
        assertEquals("30-09-2026", text(details, R.id.expiryDateValueTextView));
        assertEquals("01-06-2025 21:30", text(details, R.id.lastBackupValueTextView));
        assertEquals("1460", text(details, R.id.filesValueTextView));
        assertEquals("12.5GB/50GB", text(details, R.id.usageValueTextView));
    }

    @Test
    public void usageBarShowsTheUsedShareInTenthsRoundedUp() {
        TestServer.signInSeededAccount();
        // Index 1 is HOME-LAPTOP, the second row.
        ProgressBar bar = openDetails(1).findViewById(R.id.ProgressBar);
        // HOME-LAPTOP: 17.2 GB of 20 GB used, 86 %: nine tenths of the bar
        assertEquals(10, bar.getMax());
        // 17.2 divided by 20 is 0.86; times the maximum of 10 gives 8.6, which rounds up to 9
        // rather than down to 8.
        assertEquals(9, bar.getProgress());
    }

    @Test
    public void renewStorageOpensThePaymentPageWithTheServersRequestId() {
        TestServer.signInSeededAccount();
        ShowNpacCloudDetailsActivity details = openDetails(0);
        // The renew link is tapped only after the cloud request finishes, so the request id in the
        // link comes from the server reply.
        waitForGetCloud();

        details.findViewById(R.id.renewStorageLinearLayout).performClick();

        // This start is recorded on the application's shadow, not the activity's, so the intent is
        // read from there.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The server's cloud record for this key holds rid, which the page's m parameter must end
        // with.
        String rid = TestServer.get().state.getAsJsonObject("cloud").getAsJsonObject("AB12CD34EF56GH78").get("rid").getAsString();
        String url = page.getData().toString();
        // The URL is passed as the failure message so a mismatch shows the whole link. Only the
        // prefix and the m suffix are fixed; the k value between them is not checked.
        assertTrue(url, url.startsWith("https://vendor.example/npcloud?k="));
        assertTrue(url, url.endsWith("&m=" + rid));
    }

    @Test
    public void getCloudRefusalShowsAnEmptyToastAndKeepsTheFallbackRequestId() {
        JsonObject account = TestServer.addAccount();
        // openDetails(0) taps the first row, so this key, SHOP-PC, must be the fresh account's
        // first key.
        account.getAsJsonArray("keys").add(new JsonParser().parse("{\"id\":9101,\"npavkey\":\"CL00NO00ST00RE00\",\"type\":\"pc\","
                + "\"machine_name\":\"SHOP-PC\"}"));
        TestServer.storeSession(account);
        ShowNpacCloudDetailsActivity details = openDetails(0);
        // Before the cloud request ends, the summary shows zero used and zero total.
        assertEquals("0GB/0GB", text(details, R.id.usageValueTextView));
        waitForGetCloud();
        // The refusal surfaces as a toast with empty text.
        assertEquals("", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.renewStorageLinearLayout).performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With the request refused, the m parameter keeps the screen's own fixed request id.
        assertTrue(page.getData().toString().endsWith("&m=F56VEJA1KQ0CC6H"));
    }

    @Test
    public void backupDetailsListTheKeysBackupsNewestFirst() {
        TestServer.signInSeededAccount();
        ShowNpacCloudDetailsActivity details = openDetails(0);
        details.findViewById(R.id.backupDetailsLinearLayout).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(BackUpDetailsActivity.class.getName(), started.getComponent().getClassName());

        BackUpDetailsActivity backups = Robolectric.buildActivity(BackUpDetailsActivity.class, started).setup().get();
        RecyclerView recyclerView = backups.findViewById(R.id.cloudRowsRecyclerView);
        // OFFICE-PC has three backups. Row 0 is the newest (01-06-2025) and row 2 the oldest
        // (18-05-2025).
        TestServer.idleUntil(() -> rowCount(recyclerView) == 3, 10000);
        assertEquals("01-06-2025 21:30", rowText(recyclerView, 0, R.id.rowTitleTextView));
        assertEquals("Files: 1460", rowText(recyclerView, 0, R.id.rowDetailTextView));
        assertEquals("12.5GB", rowText(recyclerView, 0, R.id.rowValueTextView));
        assertEquals("18-05-2025 21:30", rowText(recyclerView, 2, R.id.rowTitleTextView));
    }

    @Test
    public void cloudDetailsListWhatIsStoredForTheKey() {
        TestServer.signInSeededAccount();
        ShowNpacCloudDetailsActivity details = openDetails(1);
        details.findViewById(R.id.cloudDetailsLinearLayout).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(CloudDetailsActivity.class.getName(), started.getComponent().getClassName());

        CloudDetailsActivity stored = Robolectric.buildActivity(CloudDetailsActivity.class, started).setup().get();
        RecyclerView recyclerView = stored.findViewById(R.id.cloudRowsRecyclerView);
        TestServer.idleUntil(() -> rowCount(recyclerView) == 2, 10000);
        assertEquals("C:\\Users\\Home\\Pictures", rowText(recyclerView, 0, R.id.rowTitleTextView));
        // The detail text joins the file count and the modified time with a newline.
        assertEquals("Files: 2100\nModified: 28-12-2024 19:05", rowText(recyclerView, 0, R.id.rowDetailTextView));
        assertEquals("15.6GB", rowText(recyclerView, 0, R.id.rowValueTextView));
    }

    /** Opens the cloud list, taps the row and starts the details screen it asks for. */
    private ShowNpacCloudDetailsActivity openDetails(int position) {
        NpavCloudActivity list = Robolectric.buildActivity(NpavCloudActivity.class).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.cloudRowsRecyclerView);
        // The wait ends as soon as the wanted row exists: position 0 needs one bound row and
        // position 1 needs two.
        TestServer.idleUntil(() -> rowCount(recyclerView) > position, 10000);
        row(recyclerView, position).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ShowNpacCloudDetailsActivity.class, started).setup().get();
    }

    private static void waitForGetCloud() {
        // The dialog is captured once, before polling, so the wait follows this dialog even if
        // another one opens. A dialog must already exist, or the poll fails on null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> !dialog.isShowing(), 10000);
    }

    private static int rowCount(RecyclerView recyclerView) {
        // A RecyclerView creates children only during layout, and nothing lays it out in the test.
        // Each call therefore measures it at a fixed 1080 by 1920 size, and rows below that height
        // are not counted.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.getChildCount();
    }

    private static View row(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // first wait on rowCount.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView recyclerView, int position, int id) {
        return ((TextView) row(recyclerView, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
