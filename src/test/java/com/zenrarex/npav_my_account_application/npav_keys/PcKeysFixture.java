package com.zenrarex.npav_my_account_application.npav_keys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

/** Test data and steps shared by the PC keys tests. */
final class PcKeysFixture {
    private PcKeysFixture() {
    }

    /**
     * Adds an account of its own with one PC key (its "pc_keys" data as a PC would have reported
     * it) to the server, and stores a session for it.
     */
    static JsonObject signInWithKey(int id, String npavkey, String machine, int expiresInDays, int updatedDaysAgo) {
        JsonObject account = TestServer.addAccount();
        JsonObject key = new JsonObject();
        key.addProperty("id", id);
        key.addProperty("npavkey", npavkey);
        key.addProperty("type", "pc");
        key.addProperty("machine_name", machine);
        key.addProperty("install_date", LocalDate.now().minusDays(300).toString());
        key.addProperty("expiry_date", LocalDate.now().plusDays(expiresInDays).toString());
        account.getAsJsonArray("keys").add(key);
        keyData(npavkey).addProperty("updated_till", LocalDate.now().minusDays(updatedDaysAgo).toString());
        TestServer.storeSession(account);
        return account;
    }

    /** The key's entry in the server's "pc_keys" object (created when absent); change it under the server's lock. */
    static JsonObject keyData(String npavkey) {
        JsonObject pcKeys = TestServer.get().state.getAsJsonObject("pc_keys");
        if (!pcKeys.has(npavkey)) {
            pcKeys.add(npavkey, new JsonObject());
        }
        return pcKeys.getAsJsonObject(npavkey);
    }

    /** Opens the PC key list, waits for the key with this machine name and taps it. */
    static NpavKeysActivity tapKey(String machineName) {
        NpavKeysActivity list = Robolectric.buildActivity(NpavKeysActivity.class).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.pcKeysRecyclerView);
        View[] item = new View[1];
        TestServer.idleUntil(() -> (item[0] = find(recyclerView, machineName)) != null, 10000);
        item[0].performClick();
        return list;
    }

    static View find(RecyclerView recyclerView, String machineName) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (machineName.equals(((TextView) child.findViewById(R.id.machineNameTextView)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** Opens the details of the key with this machine name as a user does, from the list. */
    static ActivityController<ShowDetailsOfNpavKeyInGridViewActivity> openDetails(String machineName) {
        return follow(tapKey(machineName), ShowDetailsOfNpavKeyInGridViewActivity.class);
    }

    /** Builds the activity that from started last, checking its class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
