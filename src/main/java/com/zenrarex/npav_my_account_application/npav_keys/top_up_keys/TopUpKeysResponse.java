package com.zenrarex.npav_my_account_application.npav_keys.top_up_keys;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a top-up request: status 1 when the new key was applied, 3 with the reason in "res"
 * when it was refused.
 */
public class TopUpKeysResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("res")
    private String res;

    public String getStatus() {
        return status;
    }

    public String getRes() {
        return res;
    }
}
