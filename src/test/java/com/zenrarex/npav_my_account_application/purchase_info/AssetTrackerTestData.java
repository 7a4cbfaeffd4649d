package com.zenrarex.npav_my_account_application.purchase_info;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

import stubserver.Server;

/** Fresh accounts and purchase records for the asset tracker tests, and screen helpers. */
final class AssetTrackerTestData {
    private AssetTrackerTestData() {
    }

    /** A new account with one PC key (its id k = 7000 + the account id, "KEYk", "DESK-k"), signed in as sign-in stores it. */
    static JsonObject signedInAccount() {
        JsonObject account = TestServer.addAccount();
        int accountId = account.get("id").getAsInt();
        account.getAsJsonArray("keys").add(Server.GSON.fromJson(String.format("{id:%d, npavkey:'KEY%1$d',"
                + " type:'pc', machine_name:'DESK-%1$d', expiry_date:'2099-01-01'}", 7000 + accountId), JsonObject.class));
        TestServer.storeSession(account);
        return account;
    }

    /** A purchase record as the add call stores it; key null for one without a machine. */
    static JsonObject addPurchase(JsonObject account, String brand, JsonObject key) {
        JsonObject assetTracker = TestServer.get().state.getAsJsonObject("asset_tracker");
        int id = assetTracker.has("next_purchase_id") ? assetTracker.get("next_purchase_id").getAsInt() : 1;
        assetTracker.addProperty("next_purchase_id", id + 1);
        String machine = key == null ? "" : key.get("machine_name").getAsString();
        JsonObject purchase = Server.GSON.fromJson(String.format("{id:%d, keynpav:'%s', status:'online', p_date:'2024-03-05',"
                + " month:12, s_number:'SN%1$d', city:'Pune', manufacture:'Maker', brandname:'%s', p_info:'Details of %3$s',"
                + " machine_name:'%s', Friendly_name:'', itemType:'Laptop', model_name:'M%1$d', model_number:'N%1$d',"
                + " shop_name:'Shop of %3$s'}", id, key == null ? "" : key.get("id").getAsString(), brand, machine), JsonObject.class);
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

    static void waitForRows(RecyclerView list, int rows) {
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && (rows == 0 || list.getChildCount() > 0);
        }, 10000);
    }

    /** Taps the row's options button and picks the menu entry. */
    static void chooseFromRowMenu(RecyclerView list, int position, int menuId) {
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.textViewOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuId));
    }

    static String cell(RecyclerView list, int position, int id) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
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
