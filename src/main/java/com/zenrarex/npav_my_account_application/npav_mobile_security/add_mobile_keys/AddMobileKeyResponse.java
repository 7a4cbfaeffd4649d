package com.zenrarex.npav_my_account_application.npav_mobile_security.add_mobile_keys;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a mobile key to the account: status "1" when the key was added, else the
 * reason it was refused in "res".
 */
public class AddMobileKeyResponse {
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
