package com.zenrarex.npav_my_account_application.purchase_info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Server;

/** Fresh accounts and purchase records for the asset tracker tests, and screen helpers. */
final class AssetTrackerTestData {
    private static int accounts;

    private AssetTrackerTestData() {
    }

    /** A new account with one PC key (id 7000 + n, "DESK-n"), signed in as sign-in stores it. */
    static JsonObject signedInAccount() {
        Server server = TestServer.get();
        int n = ++accounts;
        JsonObject account = new JsonObject();
        account.addProperty("id", 7000 + n);
        account.addProperty("firstname", "Test");
        account.addProperty("lastname", "Asset" + n);
        account.addProperty("email", "asset" + n + "." + System.nanoTime() + "@example.com");
        account.addProperty("mobile_number", "9000000000");
        JsonObject key = new JsonObject();
        key.addProperty("id", 7000 + n);
        key.addProperty("npavkey", "KEY" + n);
        key.addProperty("type", "pc");
        key.addProperty("machine_name", "DESK-" + n);
        key.addProperty("expiry_date", "2099-01-01");
        Server.list(account, "keys").add(key);
        server.accounts.add(account);
        TestServer.storeSession(account);
        return account;
    }

    /** A purchase record as the add call stores it; keyId null for one without a machine. */
    static JsonObject addPurchase(JsonObject account, String brand, JsonObject key) {
        JsonObject own = TestServer.get().state.getAsJsonObject("asset_tracker");
        int id = own.has("next_purchase_id") ? own.get("next_purchase_id").getAsInt() : 1;
        own.addProperty("next_purchase_id", id + 1);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", id);
        purchase.addProperty("keynpav", key == null ? "" : key.get("id").getAsString());
        purchase.addProperty("status", "online");
        purchase.addProperty("p_date", "2024-03-05");
        purchase.addProperty("month", 12);
        purchase.addProperty("s_number", "SN" + id);
        purchase.addProperty("city", "Pune");
        purchase.addProperty("manufacture", "Maker");
        purchase.addProperty("brandname", brand);
        purchase.addProperty("p_info", "Details of " + brand);
        purchase.addProperty("machine_name", key == null ? "" : key.get("machine_name").getAsString());
        purchase.addProperty("Friendly_name", "");
        purchase.addProperty("itemType", "Laptop");
        purchase.addProperty("model_name", "M" + id);
        purchase.addProperty("model_number", "N" + id);
        purchase.addProperty("shop_name", "Shop of " + brand);
        Server.list(account, "purchases").add(purchase);
        return purchase;
    }

    static JsonObject key(JsonObject account) {
        return Server.list(account, "keys").get(0).getAsJsonObject();
    }

    /** The "pageCount" preference as the home screen stores it from the server's page count. */
    static void storePageCount(int records) {
        int pages = (records + 5) / 6;
        RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE)
                .edit().putInt("pageCount", Math.max(0, pages - 1)).apply();
    }

    static String cell(RecyclerView list, int position, int id) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Scrolls to the last row and drags there, as a user does at the bottom of the list. */
    static void dragAtBottom(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long time = SystemClock.uptimeMillis();
        float x = 20;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, 300 - 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
