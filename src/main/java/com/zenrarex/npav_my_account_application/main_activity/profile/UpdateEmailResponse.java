/*
 * Gson target for a reply that holds only a "status" string, mapped onto the private field Status
 * and read through getStatus.
 */
package com.zenrarex.npav_my_account_application.main_activity.profile;

import com.google.gson.annotations.SerializedName;

public class UpdateEmailResponse {

    @SerializedName("status")
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
