/*
 * Tests the asset tracker list screen under Robolectric against TestServer. Each test seeds
 * purchases for a freshly signed-in account, stores the page count the home screen would leave,
 * starts PurchaseInfoActivity through the shared controller field and waits for rows. Paging is
 * driven by drag gestures at the bottom of the list, searching by the SearchView, and deleting and
 * editing by each row's options menu. Results are checked both on screen and in the server's
 * purchase list. The edit test also walks the list through stop, restart and resume so the edit
 * screen's result returns as it would on a device.
 */
package com.zenrarex.npav_my_account_application.purchase_info;

import static com.zenrarex.npav_my_account_application.purchase_info.AssetTrackerTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_adapter.PurchaseInfoAdapter;
import com.zenrarex.npav_my_account_application.purchase_info.update_purchase_info.UpdatePurchaseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class PurchaseInfoActivityTest {

    /**
     * Kept so a test can move the list through its lifecycle after start(), as the edit test does.
     */
    private ActivityController<PurchaseInfoActivity> controller;

    @Before
    public void startServer() {
        TestServer.get();
    }

    private PurchaseInfoActivity start() {
        controller = Robolectric.buildActivity(PurchaseInfoActivity.class).setup();
        return controller.get();
    }

    @Test
    public void listShowsTheAccountsPurchasesAndTheirDetailsAndShopName() {
        JsonObject account = signedInAccount();
        addPurchase(account, "Ridgeline", key(account));
        addPurchase(account, "Corvo", null);
        storePageCount(2);

        PurchaseInfoActivity activity = start();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        waitForRows(rows, 2);

        assertEquals("Asset tracker", activity.getSupportActionBar().getTitle());
        // Newest first; the date as the app shows it.
        assertEquals("Corvo", cell(rows, 0, R.id.brandNameTextView));
        assertEquals("Ridgeline", cell(rows, 1, R.id.brandNameTextView));
        // p_date 2024-03-05 is shown day first.
        assertEquals("05-03-2024", cell(rows, 1, R.id.dateTextView));
        assertEquals(key(account).get("machine_name").getAsString(), cell(rows, 1, R.id.machinNameTextView));
        // The header strip above the list must be visible once rows are loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalScrollview).getVisibility());

        // Tapping the details cell opens an alert with the record's p_info; the shop cell does the
        // same with its shop_name.
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.detailsTextView).performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Details of Ridgeline", ((TextView) details.findViewById(android.R.id.message)).getText().toString());
        details.dismiss();
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.shopNameTextView).performClick();
        AlertDialog shop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shop of Corvo", ((TextView) shop.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scrollingToTheBottomLoadsTheFollowingPagesInOrder() {
        JsonObject account = signedInAccount();
        for (int i = 1; i <= 14; i++) {
            addPurchase(account, "Brand" + i, null);
        }
        // 14 records give (14 + 5) / 6 = 3 pages, stored as pageCount 2, so two more pages follow
        // the first: 6 rows, then 12, then 14.
        storePageCount(14);

        PurchaseInfoActivity activity = start();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        waitForRows(rows, 6);
        // the server holds the page while the user drags at the bottom once more
        synchronized (TestServer.get()) {
            AssetTrackerTestData.dragAtBottom(rows);
            // The second drag comes while the first page request is held, and the count must
            // settle at exactly 12 afterwards, so repeated bottom drags must not fetch the same
            // page twice.
            AssetTrackerTestData.dragAtBottom(rows);
        }
        waitForRows(rows, 12);
        AssetTrackerTestData.dragAtBottom(rows);
        waitForRows(rows, 14);

        for (int i = 0; i < 14; i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Newest first across all pages: row i holds Brand(14 - i), e.g. row 0 is Brand14 and
            // row 13 is Brand1, while the serial number keeps counting from 1 through every page.
            assertEquals("Brand" + (14 - i), cell(rows, i, R.id.brandNameTextView));
            assertEquals(String.valueOf(i + 1), cell(rows, i, R.id.srNoTextView));
        }
    }

    @Test
    public void addAllReportsTheRowsAfterTheLastOne() {
        // Only the list and a context are given; addAll must work without the other constructor
        // arguments.
        PurchaseInfoAdapter adapter = new PurchaseInfoAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication(),
                null, null, null, null, null, null);
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
                inserted.add(itemCount);
            }
        });
        // Each call must report an insert at the old size: 2 items at 0, then 3 items at 2, not a
        // whole-list change.
        adapter.addAll(Collections.nCopies(2, null));
        adapter.addAll(Collections.nCopies(3, null));
        assertEquals(Arrays.asList(0, 2, 2, 3), inserted);
    }

    @Test
    public void searchShowsMatchingMachinesAndClearingShowsTheListAgain() {
        JsonObject account = signedInAccount();
        addPurchase(account, "Ridgeline", key(account));
        addPurchase(account, "Corvo", null);
        storePageCount(2);
        PurchaseInfoActivity activity = start();
        waitForRows(activity.findViewById(R.id.recyclerview), 2);
        SearchView searchView = activity.findViewById(R.id.searchView);

        // "desk" matches the key's machine name DESK-k whatever its case, so only the purchase
        // linked to the key shows; Corvo has an empty machine name.
        searchView.setQuery("desk", false);
        RecyclerView results = activity.findViewById(R.id.recyclerviewForSearchResult);
        waitForRows(results, 1);
        assertEquals("Ridgeline", cell(results, 0, R.id.brandNameTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());

        // An empty result shows "no data"; clearing the search brings the full list back.
        searchView.setQuery("nothing like this", false);
        waitForRows(results, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataFoundMessageTextView).getVisibility());
        // Clearing needs no wait: the full list and its header return at once and the no-data
        // message hides.
        searchView.setQuery("", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalScrollview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noDataFoundMessageTextView).getVisibility());
    }

    @Test
    public void searchResultsShowWhenTheListWasNotLoaded() {
        JsonObject account = signedInAccount();
        addPurchase(account, "Ridgeline", key(account));
        storePageCount(1);
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network while the screen starts, the first page is not loaded; the
        // network is restored before the search so the search can still reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PurchaseInfoActivity activity = start();
        shadowOf(connectivity).setActiveNetworkInfo(connected);

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("DESK", false);
        RecyclerView results = activity.findViewById(R.id.recyclerviewForSearchResult);
        waitForRows(results, 1);
        assertEquals("Ridgeline", cell(results, 0, R.id.brandNameTextView));
        // The header strip must show for search results even though the main list never got rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalScrollview).getVisibility());
    }

    @Test
    public void deleteAfterConfirmationRemovesTheRowAndTheRecord() {
        JsonObject account = signedInAccount();
        addPurchase(account, "Ridgeline", key(account));
        addPurchase(account, "Corvo", null);
        storePageCount(2);
        PurchaseInfoActivity activity = start();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        waitForRows(rows, 2);

        // menu2 on row 1 (Ridgeline, the older record) is the delete entry; the positive button
        // confirms it.
        chooseFromRowMenu(rows, 1, R.id.menu2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForRows(rows, 1);
        assertEquals("Deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Corvo", cell(rows, 0, R.id.brandNameTextView));
        assertEquals(1, Server.list(account, "purchases").size());
    }

    @Test
    public void theNextPageAfterADeleteStartsAtTheFirstRecordNotShown() {
        JsonObject account = signedInAccount();
        for (int i = 1; i <= 8; i++) {
            addPurchase(account, "Brand" + i, null);
        }
        // 8 records give (8 + 5) / 6 = 2 pages, pageCount 1, with Brand8 down to Brand3 on the
        // first page.
        storePageCount(8);
        RecyclerView rows = start().findViewById(R.id.recyclerview);
        waitForRows(rows, 6);
        // Deleting Brand8 leaves 5 rows on screen and 7 records on the server.
        chooseFromRowMenu(rows, 0, R.id.menu2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(rows, 5);

        AssetTrackerTestData.dragAtBottom(rows);
        waitForRows(rows, 7);
        rows.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The next page must begin right after the 5 rows still shown, so position 5 holds Brand2
        // and the list ends at 7 rows with Brand1; paging from an offset of 6 would pass over
        // Brand2.
        assertEquals("Brand2", cell(rows, 5, R.id.brandNameTextView));
    }

    @Test
    public void editSavesTheRecordAndTheListShowsItOnReturn() {
        JsonObject account = signedInAccount();
        JsonObject purchase = addPurchase(account, "Ridgeline", key(account));
        storePageCount(1);
        PurchaseInfoActivity activity = start();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        waitForRows(rows, 1);

        chooseFromRowMenu(rows, 0, R.id.menu1);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpdatePurchaseInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The list starts the edit screen for a result with request code 100, which receiveResult
        // answers later.
        assertEquals(100, started.requestCode);
        // Stopping the list mirrors it going behind the edit screen.
        controller.pause().stop();

        UpdatePurchaseInfoActivity edit = Robolectric.buildActivity(UpdatePurchaseInfoActivity.class, started.intent).setup().get();
        TextView brand = edit.findViewById(R.id.brandNameEditText);
        // The edit screen fills its fields from the server, so the test waits for the brand before
        // changing anything.
        TestServer.idleUntil(() -> "Ridgeline".equals(brand.getText().toString()), 10000);
        assertEquals("Laptop", ((android.widget.Spinner) edit.findViewById(R.id.itemTypeSpinner)).getSelectedItem());
        assertEquals(true, ((android.widget.CheckBox) edit.findViewById(R.id.checkBoxForMachine)).isChecked());
        // The same p_date shows as 05/03/2024 in the form, and the checkbox is ticked because the
        // purchase has a machine.
        assertEquals("05/03/2024", ((TextView) edit.findViewById(R.id.purchaseDateTextView)).getText().toString());
        brand.setText("Pinecrest");
        edit.findViewById(R.id.addInfoButton).performClick();
        TestServer.idleUntil(edit::isFinishing, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Pinecrest", purchase.get("brandname").getAsString());
        // The record's month of 12 comes back as the stored edited warranty period.
        assertEquals("12", edit.getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE).getString("editedWarrantyPeriod", null));

        // Restart, then the result, then resume is the order a device delivers a result in, after
        // which the list reloads from the server.
        controller.restart();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        controller.resume();
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "Pinecrest".equals(cell(rows, 0, R.id.brandNameTextView)) && rows.getAdapter().getItemCount() == 1;
        }, 10000);
        // No second row: the reload must replace the list rather than append the fresh page to the
        // old rows.
        assertNull(cell(rows, 1, R.id.brandNameTextView));
    }
}
