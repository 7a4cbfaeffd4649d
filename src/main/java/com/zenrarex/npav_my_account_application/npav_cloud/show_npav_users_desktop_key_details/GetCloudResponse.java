package com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud storage request of one desktop key: status "1" with the "rid" that the renew-storage
 * page takes.
 */
public class GetCloudResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("rid")
    private String rid;

    public String getStatus() {
        return status;
    }

    public String getRid() {
        return rid;
    }
}
