/*
 * Checks the hardware details pager for a PC key, which is reached from the key details screen's
 * hardware icon and shows one page per hardware record, recent first. The first test uses the
 * seeded OFFICE-PC key with three records. The second builds its own key whose older record
 * carries a non-numeric disk count, and expects the recent page to stay while a snackbar reports
 * the error. The waits check both the page count and that the latest dialog has closed, so
 * assertions run only after loading ends.
 */
package com.zenrarex.npav_my_account_application.npav_keys;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.npav_keys.hardware_details.HardwareDetailsActiivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HardwareDetailsTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void pagesShowTheRecentRecordFirstThenTheOlderOnes() {
        TestServer.signInSeededAccount();
        HardwareDetailsActiivty hardware = openHardware("OFFICE-PC");
        RecyclerView pages = hardware.findViewById(R.id.recyclerview);
        // The adapter is checked for null first because it may not be set when polling starts.
        TestServer.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3 && !dialogShowing(), 10000);
        // selectKey in preferences holds the key whose hardware records are shown.
        assertEquals("AB12CD34EF56GH78", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE).getString("selectKey", null));

        View first = page(pages, 0);
        // listItemCount is the one-based page number.
        assertEquals("1", text(first, R.id.listItemCount));
        assertEquals("01-06-2025", text(first, R.id.dateTextView));
        assertEquals("8.00 GB", text(first, R.id.ramValueTextView));
        // Arrows appear only where a neighbouring page exists: none to the left of page 1 and none
        // to the right of page 3.
        assertEquals(View.GONE, first.findViewById(R.id.leftArrow).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.rightArrow).getVisibility());
        View second = page(pages, 1);
        assertEquals("05-03-2025", text(second, R.id.dateTextView));
        assertEquals(View.VISIBLE, second.findViewById(R.id.leftArrow).getVisibility());
        View last = page(pages, 2);
        assertEquals("RECEPTION", text(last, R.id.machinNameValueTextView));
        assertEquals("2", text(last, R.id.hardDiskCountValueTextView));
        assertEquals(View.GONE, last.findViewById(R.id.rightArrow).getVisibility());
        assertEquals(View.GONE, hardware.findViewById(R.id.datNotFoundTextview).getVisibility());
    }

    @Test
    public void whenTheOlderRecordsFailTheDialogClosesWithAMessageAndTheRecentRecordStillShows() {
        // The test uses its own account with key 9501, expiring in 100 days and updated a day ago,
        // so the seeded records play no part.
        PcKeysFixture.signInWithKey(9501, "HW10HW20HW30HW40", "HARDWARE-PC", 100, 1);
        JsonObject recent = record(1, "2025-07-01T08:00:00.000Z");
        JsonObject unreadable = record(0, "2025-01-01T08:00:00.000Z");
        // A string where the other record has a number makes this record unreadable. isNew is 1
        // for the recent record and 0 for this older one.
        unreadable.addProperty("harddisk_count", "unknown");
        // The server's lock is held while editing, as keyData requires.
        synchronized (TestServer.get()) {
            JsonArray records = new JsonArray();
            records.add(recent);
            records.add(unreadable);
            PcKeysFixture.keyData("HW10HW20HW30HW40").add("hardware", records);
        }

        HardwareDetailsActiivty hardware = openHardware("HARDWARE-PC");
        RecyclerView pages = hardware.findViewById(R.id.recyclerview);
        // A child count of 1 means only the recent page was laid out.
        TestServer.idleUntil(() -> !dialogShowing() && pages.getAdapter() != null && pages.getChildCount() == 1, 10000);
        assertEquals("01-07-2025", text(page(pages, 0), R.id.dateTextView));
        assertEquals(View.GONE, hardware.findViewById(R.id.datNotFoundTextview).getVisibility());
        // The older record's failure is reported in a snackbar, while the recent page and hidden
        // not-found text remain.
        assertEquals("Something went wrong.", TestServer.snackbar(hardware));
    }

    private static HardwareDetailsActiivty openHardware(String machineName) {
        // Follows the app's route: the key list, the key details, then the hardware icon.
        ShowDetailsOfNpavKeyInGridViewActivity details = PcKeysFixture.openDetails(machineName).get();
        details.findViewById(R.id.hardwareDetailsImageView).performClick();
        return PcKeysFixture.follow(details, HardwareDetailsActiivty.class).get();
    }

    private static JsonObject record(int isNew, String createdDate) {
        JsonObject record = new JsonObject();
        // Every record names HARDWARE-PC with one disk. Callers vary isNew and the date, and the
        // failing case also replaces the disk count.
        record.addProperty("isNew", isNew);
        record.addProperty("machine", "HARDWARE-PC");
        record.addProperty("createdDate", createdDate);
        record.addProperty("harddisk_count", 1);
        return record;
    }

    private static boolean dialogShowing() {
        // When no dialog has opened yet, the result is null, which counts as not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The page at this position, laid out (the pager scrolls to it first). */
    private static View page(RecyclerView pages, int position) {
        // The pager binds only pages near the visible one, so it scrolls first and then polls
        // until the holder exists.
        pages.scrollToPosition(position);
        TestServer.idleUntil(() -> pages.findViewHolderForAdapterPosition(position) != null, 10000);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
