/*
 * Supplies the desktop-key request and the row conversion by overriding request and rows from
 * CloudRowsActivity. rows also refills keyList in the same order as the rows it returns, so a
 * tapped adapter position indexes straight back to its key. A tap writes that key's summary into
 * the shared preferences and then starts the details screen, which reads them.
 */
package com.zenrarex.npav_my_account_application.npav_cloud;

import android.content.Intent;

import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details.ShowNpacCloudDetailsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The account's desktop keys with their cloud backup summary. A tapped key is handed to
 * ShowNpacCloudDetailsActivity through the preferences it reads.
 */
public class NpavCloudActivity extends CloudRowsActivity<GetDesktopKeysResponse> implements CloudRowsAdapter.CallbackInterface {

    /**
     * Kept parallel to the rows: row i shows keyList.get(i). It is cleared only on a good
     * response, so a failed reload keeps the earlier keys.
     */
    private final List<GetDesktopKeysResponse.Response> keyList = new ArrayList<>();
    private final ChangeDateFormat changeDateFormat = new ChangeDateFormat();

    public NpavCloudActivity() {
        super("Npav Cloud", "Getting cloud backup details...");
    }

    @Override
    protected Call<GetDesktopKeysResponse> request(ApiInterface apiInterface, String token) {
        return apiInterface.sendRequestToGetDesktopKeys(token);
    }

    @Override
    protected List<String[]> rows(GetDesktopKeysResponse desktopKeysResponse) {
        // The status has to be exactly the text "1". Any other status, or a missing "res" list,
        // returns null without touching keyList.
        if (!"1".equals(desktopKeysResponse.getStatus()) || desktopKeysResponse.getResponseList() == null) {
            return null;
        }
        keyList.clear();
        List<String[]> rows = new ArrayList<>();
        for (GetDesktopKeysResponse.Response key : desktopKeysResponse.getResponseList()) {
            keyList.add(key);
            // Value example: spaceused "2" and totalspace "10" give "2GB/10GB". The detail line
            // puts the key and the formatted last backup date on two lines.
            rows.add(new String[]{key.getMachine_name(),
                    "Key: " + key.getNpavkey() + "\nLast backup: " + changeDateFormat.requiredDateFormat(key.getBackup_date()),
                    key.getSpaceused() + "GB/" + key.getTotalspace() + "GB"});
        }
        return rows;
    }

    /**
     * Writes the tapped key's summary under the names ShowNpacCloudDetailsActivity reads, all as
     * text, and opens it. The spaces stay plain numbers in GB, which that screen parses.
     */
    @Override
    public void onHandleSelection(int position) {
        // Rejects -1 from the adapter, and any position beyond the keys currently held.
        if (position < 0 || position >= keyList.size()) {
            return;
        }
        GetDesktopKeysResponse.Response key = keyList.get(position);
        // apply updates the in-memory preferences at once and writes to disk later, so the screen
        // started right after sees the new entries.
        preferences.edit()
                .putString("machine_name1", key.getMachine_name())
                .putString("keynpav", key.getNpavkey())
                .putString("expiryDate", changeDateFormat.changeFormatInNormal(key.getExpiry_date()))
                .putString("backupDate", changeDateFormat.requiredDateFormat(key.getBackup_date()))
                .putString("filecount", key.getFilecount())
                .putString("spaceused", key.getSpaceused())
                .putString("totalspace", key.getTotalspace())
                .apply();
        Intent intent = new Intent(this, ShowNpacCloudDetailsActivity.class);
        // If the details screen is already on top, it is reused instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
