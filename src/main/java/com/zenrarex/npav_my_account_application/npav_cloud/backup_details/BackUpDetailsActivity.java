/*
 * Overrides the CloudRowsActivity hooks for one key's backups. request sends the token with the
 * key stored under "keynpav". rows turns each backup into a row of formatted date, file count and
 * size. Rows keep the order the server sends.
 */
package com.zenrarex.npav_my_account_application.npav_cloud.backup_details;

import com.zenrarex.npav_my_account_application.npav_cloud.CloudRowsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The backups of the desktop key chosen in NpavCloudActivity (preference "keynpav"), newest first:
 * date, number of files and size.
 */
public class BackUpDetailsActivity extends CloudRowsActivity<GetBackupDetailsResponse> {

    public BackUpDetailsActivity() {
        super("Backup details", "Getting backup details...");
    }

    @Override
    protected Call<GetBackupDetailsResponse> request(ApiInterface apiInterface, String token) {
        // If no key was stored, the request is sent with an empty key.
        return apiInterface.getCloudBackups(token, preferences.getString("keynpav", ""));
    }

    @Override
    protected List<String[]> rows(GetBackupDetailsResponse backupDetailsResponse) {
        // Null for any status other than the text "1", or when "res" is missing.
        if (!"1".equals(backupDetailsResponse.getStatus()) || backupDetailsResponse.getBackupList() == null) {
            return null;
        }
        ChangeDateFormat changeDateFormat = new ChangeDateFormat();
        List<String[]> rows = new ArrayList<>();
        for (GetBackupDetailsResponse.Backup backup : backupDetailsResponse.getBackupList()) {
            // Size example: "1.5" becomes "1.5GB". The file count is shown as sent, after "Files:
            // ".
            rows.add(new String[]{changeDateFormat.requiredDateFormat(backup.getBackup_date()),
                    "Files: " + backup.getFiles(), backup.getSize() + "GB"});
        }
        return rows;
    }
}
