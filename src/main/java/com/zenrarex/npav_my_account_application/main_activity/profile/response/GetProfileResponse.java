package com.zenrarex.npav_my_account_application.main_activity.profile.response;

import com.google.gson.annotations.SerializedName;

/**
 * The URL of the account's profile picture; empty when the account has none.
 */
public class GetProfileResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("res")
    private String response;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }
}
