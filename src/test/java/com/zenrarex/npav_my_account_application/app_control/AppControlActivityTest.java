/*
 * Robolectric tests of the App control screens against the shared stub server. They cover the list
 * of a picked pc's apps with paging, sorting and search; blocking and unblocking from the block
 * screen; the status list of block requests; and the handling of a server error and of no network.
 * Each test signs in the seeded account through openOnPc, drives views directly and waits with
 * idleUntil for answers instead of fixed delays. Results are checked both on screen and in the
 * stub's JSON state, which serverApp and lastRequest read.
 */
package com.zenrarex.npav_my_account_application.app_control;

import static com.zenrarex.npav_my_account_application.TestServer.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.app_control.adapter.AppControlAdapter;
import com.zenrarex.npav_my_account_application.app_control.app_control_activity.AppControlActivity;
import com.zenrarex.npav_my_account_application.app_control.application_status.ApplicationStatusActivity;
import com.zenrarex.npav_my_account_application.app_control.block_process.BlockApplicationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class AppControlActivityTest {

    /**
     * Key of the seeded pc at spinner position 1. The block tests look up this pc's apps in the
     * server state.
     */
    private static final String OFFICE_PC = "AB12CD34EF56GH78";
    /**
     * saysOffline compares this for equality, so it must match the screens' text exactly.
     */
    private static final String NO_INTERNET = "Internet connection is not available. Please ensure your internet connection is enabled.";

    /** Opens App control and picks the pc at spinner position, waiting for its first rows. */
    private static AppControlActivity openOnPc(int position) {
        // Waits in three stages: the pc spinner filled with three entries, then the screen's own
        // empty first state shown by the no-data message, then rows for the picked pc. Picking
        // only after the empty state means the pick follows the screen's first load rather than
        // racing it. setSelection with false selects without animation.
        TestServer.get();
        TestServer.signInSeededAccount();
        AppControlActivity activity = Robolectric.buildActivity(AppControlActivity.class).setup().get();
        Spinner pcs = activity.findViewById(R.id.pcNameSpinner);
        TestServer.idleUntil(() -> pcs.getAdapter() != null && pcs.getAdapter().getCount() == 3, 10000);
        RecyclerView list = activity.findViewById(R.id.appControlRecyclerview);
        TestServer.idleUntil(() -> activity.findViewById(R.id.noDataFoundMessageTextView).getVisibility() == View.VISIBLE, 10000);
        pcs.setSelection(position, false);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        return activity;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last row and lets three seconds of looper time pass, so the scroll ends
        // and any next-page load the screen starts on reaching the end has begun.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // A RecyclerView keeps view holders only for laid-out rows, and
        // findViewHolderForAdapterPosition would otherwise give null. So the row is scrolled into
        // view and the looper is idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        // The same scroll-and-idle as rowText, so the row's view exists before its child is
        // clicked.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private static JsonObject serverApp(String npavkey, String exe) {
        // Walks the stub's app_control.apps entry for the pc key and returns the record whose exe
        // matches. The tests then poll fstatus on that object to see the server's update. A
        // missing exe fails the test with its name.
        for (JsonElement app : TestServer.get().state.getAsJsonObject("app_control").getAsJsonObject("apps").getAsJsonArray(npavkey)) {
            if (app.getAsJsonObject().get("exe").getAsString().equals(exe)) {
                return app.getAsJsonObject();
            }
        }
        throw new AssertionError(exe);
    }

    private static <T extends Activity> T startedFrom(Activity from, Class<T> screen) {
        // Takes the intent the list screen started and checks its target. It then builds the next
        // screen from that same intent, so the screen receives whatever the list put in it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the block screen from the row's button and picks the user. */
    private static BlockApplicationActivity blockScreen(AppControlActivity from, int userPosition) {
        // Waits for three user entries before picking. In these tests position 1 is sent as Admin
        // and position 2 as Kid.
        BlockApplicationActivity block = startedFrom(from, BlockApplicationActivity.class);
        Spinner users = block.findViewById(R.id.userNameSpinner);
        TestServer.idleUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 3, 10000);
        users.setSelection(userPosition, false);
        shadowOf(Looper.getMainLooper()).idle();
        return block;
    }

    /**
     * The seeded OFFICE-PC has 24 apps, loaded ten at a time: 10 rows, then 20, then all 24 with
     * the last 4 on the third page. Picking the pc stores its key and its id 101 in the session
     * preferences.
     */
    @Test
    public void listsThePickedPcsAppsPageByPageSortsByColumnAndShowsRowInfo() {
        AppControlActivity activity = openOnPc(1);
        Spinner pcs = activity.findViewById(R.id.pcNameSpinner);
        RecyclerView list = activity.findViewById(R.id.appControlRecyclerview);
        assertEquals("OFFICE-PC, " + OFFICE_PC, pcs.getAdapter().getItem(1));
        assertEquals("HOME-LAPTOP, JK90LM12NP34QR56", pcs.getAdapter().getItem(2));
        SharedPreferences preferences = activity.getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        assertEquals(OFFICE_PC, preferences.getString("selectedNpavKey", null));
        assertEquals(101, preferences.getInt("selectedNpavKeyId", 0));
        assertEquals(10, list.getAdapter().getItemCount());
        // First seen first: the earliest of the seeded apps.
        assertEquals("ternwrite.exe", rowText(list, 0, R.id.applicationTextView));

        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20, 10000);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 24, 10000);

        // A sort after paging starts again from the first row.
        activity.findViewById(R.id.companyNameIV).performClick();
        // The wait is on the first row's company. The count of 10 asserted next shows that the 24
        // loaded rows were dropped.
        TestServer.idleUntil(() -> "Bluefield Labs".equals(rowText(list, 0, R.id.companyNameTextView)), 10000);
        assertEquals(10, list.getAdapter().getItemCount());

        // Tapping the app name opens a dialog that shows the app name and its version on two
        // lines.
        clickRow(list, 0, R.id.applicationTextView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("App : bfviewer.exe\nVersion : 2.5", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // So does another pc: all four of its apps.
        pcs.setSelection(2, false);
        // HOME-LAPTOP has four apps, so its whole list fits on one page and the no-data message is
        // hidden.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4, 10000);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataFoundMessageTextView).getVisibility());
    }

    /**
     * Search results page like the plain list. Kestrel gives 3 matches. Program files gives 22,
     * loaded as 10, 20 and then 22, with the first row kept. An empty query reloads the first
     * unfiltered page.
     */
    @Test
    public void searchesAfterPagingPageThroughEveryMatchAndClearingBringsBackTheList() {
        AppControlActivity activity = openOnPc(1);
        RecyclerView list = activity.findViewById(R.id.appControlRecyclerview);
        SearchView search = activity.findViewById(R.id.searchView);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20, 10000);

        search.setQuery("kestrel", true);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataFoundMessageTextView).getVisibility());

        search.setQuery("program files", true);
        // The first page of matches also has 10 rows, the same count as the page it replaces. So
        // the wait also checks that the first row's path holds Program. The query is lower case
        // while the paths hold Program Files.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10 && AppControlAdapter.appControlPojoList.get(0).getFp().contains("Program"), 10000);
        String first = AppControlAdapter.appControlPojoList.get(0).getExe();
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20, 10000);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 22, 10000);
        assertEquals(first, AppControlAdapter.appControlPojoList.get(0).getExe());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every loaded row must match, not just those of the first page, so the later pages
            // kept the search text.
            assertTrue(AppControlAdapter.appControlPojoList.get(i).getFp().contains("Program Files"));
        }

        // Clearing the query without submitting still reloads the list, and no snackbar may appear
        // along the way.
        search.setQuery("", false);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        assertEquals("ternwrite.exe", rowText(list, 0, R.id.applicationTextView));
        assertEquals(null, snackbar(activity));
    }

    /**
     * Blocks one app for user Kid from the block screen, then checks the stub's record and the
     * recorded request. It then reopens the list and unblocks the same app.
     */
    @Test
    public void blocksAndThenUnblocksTheAppOnScreen() {
        AppControlActivity activity = openOnPc(1);
        clickRow(activity.findViewById(R.id.appControlRecyclerview), 0, R.id.blockAppButton);
        BlockApplicationActivity block = blockScreen(activity, 2);
        // The counter shows the block screen stepping through the ten loaded rows, one app at a
        // time. The right arrow moves it to the second app, which is why the list's row 1 shows
        // Unblock afterwards.
        block.findViewById(R.id.rightArrow).performClick();
        assertEquals("2/10", ((TextView) block.findViewById(R.id.countTV)).getText().toString());
        String shown = ((TextView) block.findViewById(R.id.appNameValueTV)).getText().toString();
        JsonObject app = serverApp(OFFICE_PC, shown);
        assertEquals(0, app.get("fstatus").getAsInt());
        block.findViewById(R.id.blockUnblockButton).performClick();
        // fstatus 0 means not blocked and 1 means blocked, as the assertions before and after the
        // tap show.
        TestServer.idleUntil(() -> app.get("fstatus").getAsInt() == 1, 10000);
        TestServer.idleUntil(() -> "This app has been blocked.".equals(snackbar(block)), 10000);
        JsonObject request = lastRequest();
        assertEquals(app.get("id").getAsInt(), request.get("appid").getAsInt());
        assertEquals("Kid", request.get("username").getAsString());
        // A block is recorded with commType 1, and the unblock further down with 0.
        assertEquals(1, request.get("commType").getAsInt());

        // Back in the list the app now offers Unblock, and the block screen sends that.
        AppControlActivity again = openOnPc(1);
        RecyclerView list = again.findViewById(R.id.appControlRecyclerview);
        assertEquals("Unblock", rowText(list, 1, R.id.blockAppButton));
        clickRow(list, 1, R.id.blockAppButton);
        BlockApplicationActivity unblock = blockScreen(again, 2);
        assertEquals(shown, ((TextView) unblock.findViewById(R.id.appNameValueTV)).getText().toString());
        assertEquals("Unblock", ((TextView) unblock.findViewById(R.id.blockUnblockButton)).getText().toString());
        unblock.findViewById(R.id.blockUnblockButton).performClick();
        TestServer.idleUntil(() -> app.get("fstatus").getAsInt() == 0, 10000);
        assertEquals(0, lastRequest().get("commType").getAsInt());
        TestServer.idleUntil(() -> "This app has been unblocked.".equals(snackbar(unblock)), 10000);
    }

    /**
     * Ticking rows shows the list's Block button, which blocks every ticked app for the chosen
     * user. The ticks do not survive reopening the list.
     */
    @Test
    public void blocksTheTickedAppsForTheChosenUser() {
        AppControlActivity activity = openOnPc(1);
        RecyclerView list = activity.findViewById(R.id.appControlRecyclerview);
        assertEquals(View.GONE, activity.findViewById(R.id.blockButton).getVisibility());
        clickRow(list, 2, R.id.appCheckBox);
        clickRow(list, 3, R.id.appCheckBox);
        // Each click toggles a checkbox, so one click on each of rows 2 and 3 leaves both ticked.
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.appCheckBox)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blockButton).getVisibility());
        JsonObject third = serverApp(OFFICE_PC, rowText(list, 2, R.id.applicationTextView));
        JsonObject fourth = serverApp(OFFICE_PC, rowText(list, 3, R.id.applicationTextView));

        activity.findViewById(R.id.blockButton).performClick();
        BlockApplicationActivity block = blockScreen(activity, 1);
        block.findViewById(R.id.blockUnblockButton).performClick();
        TestServer.idleUntil(() -> third.get("fstatus").getAsInt() == 1 && fourth.get("fstatus").getAsInt() == 1, 10000);
        assertEquals("Admin", lastRequest().get("username").getAsString());

        // Opened anew, the list has no ticks, and a row's own Block acts on that row alone.
        AppControlActivity again = openOnPc(1);
        RecyclerView newList = again.findViewById(R.id.appControlRecyclerview);
        assertEquals(false, ((CheckBox) newList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.appCheckBox)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.blockButton).getVisibility());
        JsonObject first = serverApp(OFFICE_PC, rowText(newList, 0, R.id.applicationTextView));
        clickRow(newList, 0, R.id.blockAppButton);
        BlockApplicationActivity rowBlock = blockScreen(again, 1);
        rowBlock.findViewById(R.id.blockUnblockButton).performClick();
        TestServer.idleUntil(() -> "This app has been blocked.".equals(snackbar(rowBlock)), 10000);
        assertEquals(1, first.get("fstatus").getAsInt());
        assertEquals(first.get("id").getAsInt(), lastRequest().get("appid").getAsInt());
    }

    /**
     * The second pc's status list holds ten requests, newest first. The first page has 8 rows, the
     * next load brings the last 2, and a further scroll loads nothing.
     */
    @Test
    public void blockedListShowsThePcsRequestsPageByPage() {
        AppControlActivity activity = openOnPc(2);
        activity.findViewById(R.id.blockedListButton).performClick();
        ApplicationStatusActivity status = startedFrom(activity, ApplicationStatusActivity.class);
        RecyclerView list = status.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 8, 10000);
        // Newest first: the seeded block of kestrelchess.exe, carried out.
        assertEquals("kestrelchess.exe", rowText(list, 0, R.id.applicationTextView));
        assertEquals("Block", rowText(list, 0, R.id.typeTextView));
        assertEquals("Success", rowText(list, 0, R.id.statusTextView));
        // The request time is shown as day-month-year followed by hours and minutes.
        assertEquals("10-06-2024 09:27", rowText(list, 0, R.id.createdDateTextView));

        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, list.getAdapter().getItemCount());

        // A new page size starts again from the first row.
        ((Spinner) status.findViewById(R.id.limitSpinner)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing position 1 of the limit spinner reloads from the first request, so the newest
        // request is again at the top.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10 && "1".equals(rowText(list, 0, R.id.srNoTextView)), 10000);
        assertEquals("kestrelchess.exe", rowText(list, 0, R.id.applicationTextView));
    }

    /**
     * Search text and sort order belong to the list they were applied to. Picking another pc after
     * a search loads all 24 of its apps. A sort after paging reloads and pages through all 24 rows
     * in the sorted order.
     */
    @Test
    public void laterPagesKeepTheSortAndSearchOfTheListTheyExtend() {
        AppControlActivity activity = openOnPc(2);
        RecyclerView list = activity.findViewById(R.id.appControlRecyclerview);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("kestrel", true);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        // Another pc loads with no search text, and so do its later pages.
        ((Spinner) activity.findViewById(R.id.pcNameSpinner)).setSelection(1, false);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20, 10000);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 24, 10000);

        // A sort after paging pages again through every row, in its own order.
        activity.findViewById(R.id.companyNameIV).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 20, 10000);
        scrollToEnd(list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 24, 10000);
        // Checks each neighbouring pair of the 24 rows, so a later page fetched without the sort
        // would break the order.
        for (int i = 1; i < 24; i++) {
            String before = AppControlAdapter.appControlPojoList.get(i - 1).getCompany_name();
            assertTrue(before.compareToIgnoreCase(AppControlAdapter.appControlPojoList.get(i).getCompany_name()) <= 0);
        }
    }

    /**
     * A 500 answer to the status check made when the block screen opens shows the server-error
     * toast and leaves no dialog showing. With no active network, every action and every screen
     * shows the offline snackbar and closes its dialog.
     */
    @Test
    public void aServerErrorOrNoNetworkClosesTheDialogAndSaysSo() {
        AppControlActivity activity = openOnPc(1);
        RecyclerView list = activity.findViewById(R.id.appControlRecyclerview);
        clickRow(list, 0, R.id.blockAppButton);
        Server server = TestServer.get();
        // Replaces the stub's handler for the status call so that it answers 500. The finally
        // block restores the handler even if the wait fails, so later tests see the normal route.
        server.route("POST", "api/apps_v1/control/appstatus", request -> {
            throw new Server.HttpError(500);
        });
        BlockApplicationActivity block;
        try {
            block = blockScreen(activity, 1);
            TestServer.idleUntil(() -> "server broken".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            server.unroute("POST", "api/apps_v1/control/appstatus");
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Offline: a sort, the status check, a block of the app on screen and of ticked apps, and
        // each screen opened anew.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Once the connectivity shadow reports no active network, the sort tap is the first action
        // expected to stop with the offline message.
        activity.findViewById(R.id.companyNameIV).performClick();
        saysOffline(activity);
        ((Spinner) block.findViewById(R.id.userNameSpinner)).setSelection(2, false);
        saysOffline(block);
        block.findViewById(R.id.blockUnblockButton).performClick();
        saysOffline(block);
        clickRow(list, 2, R.id.appCheckBox);
        block.findViewById(R.id.blockUnblockButton).performClick();
        saysOffline(block);
        // Screens built while offline must also say so on their first load.
        saysOffline(Robolectric.buildActivity(AppControlActivity.class).setup().get());
        saysOffline(Robolectric.buildActivity(BlockApplicationActivity.class).setup().get());
        saysOffline(Robolectric.buildActivity(ApplicationStatusActivity.class).setup().get());
    }

    private static void saysOffline(Activity screen) {
        // Waits for the exact offline text, then requires the latest dialog to be closed, so a
        // progress dialog left open on that path fails the test.
        TestServer.idleUntil(() -> NO_INTERNET.equals(snackbar(screen)), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static JsonObject lastRequest() {
        com.google.gson.JsonArray requests = TestServer.get().state.getAsJsonObject("app_control").getAsJsonArray("requests");
        // Assumes the stub has recorded at least one request. The last entry is the command that
        // the latest tap sent.
        return requests.get(requests.size() - 1).getAsJsonObject();
    }
}
