package com.zenrarex.npav_my_account_application.npav_keys.add_key_information;

import com.google.gson.annotations.SerializedName;

/**
 * A key's expiry date (status 1), or status 2 (expired or invalid) or 3 (not activated).
 */
public class GetExpiryDateResponse {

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
