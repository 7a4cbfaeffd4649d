/*
 * Overrides the CloudRowsActivity hooks for the folders stored under one key. request sends the
 * token with the key from "keynpav". rows makes one row per folder: the name, a two-line detail
 * with the file count and the formatted modified date, and the size. Rows keep the order of the
 * response list.
 */
package com.zenrarex.npav_my_account_application.npav_cloud.cloud_details;

import com.zenrarex.npav_my_account_application.npav_cloud.CloudRowsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * What is stored in the cloud for the desktop key chosen in NpavCloudActivity (preference
 * "keynpav"): each backed-up folder with its number of files, last change and size.
 */
public class CloudDetailsActivity extends CloudRowsActivity<GetCloudDetailsResponse> {

    public CloudDetailsActivity() {
        super("Cloud details", "Getting cloud details...");
    }

    @Override
    protected Call<GetCloudDetailsResponse> request(ApiInterface apiInterface, String token) {
        // A missing "keynpav" entry sends an empty key.
        return apiInterface.getCloudStorageDetails(token, preferences.getString("keynpav", ""));
    }

    @Override
    protected List<String[]> rows(GetCloudDetailsResponse cloudDetailsResponse) {
        // Null unless the status is the text "1" and the "res" list is present.
        if (!"1".equals(cloudDetailsResponse.getStatus()) || cloudDetailsResponse.getItemList() == null) {
            return null;
        }
        ChangeDateFormat changeDateFormat = new ChangeDateFormat();
        List<String[]> rows = new ArrayList<>();
        for (GetCloudDetailsResponse.Item item : cloudDetailsResponse.getItemList()) {
            // Example: files "12", modified date D and size "0.3" give detail "Files:
            // 12\nModified: " followed by D formatted, and value "0.3GB".
            rows.add(new String[]{item.getName(), "Files: " + item.getFiles()
                    + "\nModified: " + changeDateFormat.requiredDateFormat(item.getModified()), item.getSize() + "GB"});
        }
        return rows;
    }
}
