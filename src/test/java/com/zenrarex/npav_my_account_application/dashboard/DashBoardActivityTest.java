/*
 * Robolectric tests of the dashboard screen run against the stub server. They cover the key
 * counters, the line chart and the warranty list. One test reads the seeded account, and another
 * builds an account whose key expiry dates are set relative to today so that the expiry counters
 * have fixed answers. A third replaces the keys-log and chart routes on the shared server for its
 * own run and removes them in a finally block, so later tests get the default answers back.
 */
package com.zenrarex.npav_my_account_application.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    private static String text(DashBoardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheKeyCountAndThePcsSummedEventsOnTheChart() {
        TestServer.get();
        TestServer.signInSeededAccount();
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        LineChart chart = activity.findViewById(R.id.cubicLineChart);
        String keys = "2"; // her PC keys; the mobile key has its own counter
        // The wait needs both the chart data and the PC key count, because the two can arrive
        // separately.
        TestServer.idleUntil(() -> chart.getData() != null && keys.equals(text(activity, R.id.dashboardCountValue)), 10000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainlineChartRelativeLayout).getVisibility());
        // Both PCs' seeded reports added up, in label order, between the two zero end points.
        float[] expected = {0, 5, 7, 1, 2, 1, 4, 5, 0};
        ILineDataSet points = chart.getData().getDataSets().get(0);
        // The entry count is checked before the loop so that a short data set fails here rather
        // than in getEntryForIndex.
        assertEquals(expected.length, points.getEntryCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], points.getEntryForIndex(i).getY(), 0f);
        }
    }

    @Test
    public void countsExpiredAndSoonExpiringKeysAndListsPurchasesWithTheirWarrantyEnd() {
        // The dates come from today, so yesterday, 10, 30 and 31 days ahead keep the same meaning
        // on any run date.
        LocalDate today = LocalDate.now();
        JsonObject account = TestServer.addAccount();
        JsonObject records = new JsonParser().parse("{\"keys\": ["
                + key(1, "pc", today.minusDays(1)) + "," + key(2, "pc", today.plusDays(10)) + ","
                + key(3, "mobile", today.plusDays(30)) + "," + key(4, "mobile", today.plusDays(31)) + "],"
                + " \"purchases\": ["
                + "{\"machine_name\": \"OFFICE-PC\", \"itemType\": \"Monitor\", \"p_date\": \"2025-01-15\", \"month\": 12},"
                + "{\"machine_name\": \"\", \"itemType\": \"Router\", \"p_date\": \"2024-11-30\", \"month\": 3}]}").getAsJsonObject();
        account.add("keys", records.get("keys"));
        account.add("purchases", records.get("purchases"));
        // The session is stored before the activity is built, so the first load reads these keys
        // and purchases.
        TestServer.storeSession(account);

        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView warranty = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> "2".equals(text(activity, R.id.dashboardCountValue)) && warranty.getChildCount() == 2, 10000);

        assertEquals("1", text(activity, R.id.expiredKeysCountValue));
        // 10 and exactly 30 days ahead count; 31 days do not.
        assertEquals("2", text(activity, R.id.expiredIn30DaysCountValue));
        assertEquals("2", text(activity, R.id.mobileKeysCountValue));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warrentyTitle).getVisibility());
        assertEquals("Monitor", ((TextView) warranty.getChildAt(0).findViewById(R.id.itemTypeTextView)).getText().toString());
        // Monitor: 2025-01-15 plus 12 months gives 2026-01-15.
        assertEquals("2026-01-15", ((TextView) warranty.getChildAt(0).findViewById(R.id.warrantyEndsTextView)).getText().toString());
        // Three months after 30 November end on the last day of February.
        assertEquals("2025-02-28", ((TextView) warranty.getChildAt(1).findViewById(R.id.warrantyEndsTextView)).getText().toString());
    }

    @Test
    public void keysLogWithoutBodyAndChartWithoutPointsLeaveZeroesAndNoChart() {
        Server server = TestServer.get();
        TestServer.signInSeededAccount();
        // The keys log answers with no body, and the chart answers with an empty list. Together
        // they check that the count stays "0" and that the chart layout is hidden rather than
        // drawn empty.
        server.route("GET", "api/v1/keyslog", request -> null);
        server.route("GET", "api/v1/chartpoints", request -> Server.answer("1", new ArrayList<>()));
        try {
            DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
            // The test waits until no dialog is showing and a snackbar is present before it reads
            // the counters.
            TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                    && TestServer.snackbar(activity) != null, 10000);

            assertEquals("0", text(activity, R.id.dashboardCountValue));
            assertEquals(View.GONE, activity.findViewById(R.id.mainlineChartRelativeLayout).getVisibility());
        } finally {
            server.unroute("GET", "api/v1/keyslog");
            server.unroute("GET", "api/v1/chartpoints");
        }
    }

    /**
     * The id is offset by 9100 and the key ends with the given number, so each record is distinct.
     * The expiry is written through LocalDate's yyyy-MM-dd form.
     */
    private static String key(int id, String type, LocalDate expiry) {
        return "{\"id\": " + (9100 + id) + ", \"npavkey\": \"DASHRULES000000" + id + "\", \"type\": \"" + type
                + "\", \"machine_name\": \"M" + id + "\", \"install_date\": \"2024-01-02\", \"expiry_date\": \"" + expiry + "\"}";
    }
}
