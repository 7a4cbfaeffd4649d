package com.zenrarex.npav_my_account_application.sign_up;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-up call: status "0" to "4", with the error code on "0".
 */
public class SignUpResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("error")
    public String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
