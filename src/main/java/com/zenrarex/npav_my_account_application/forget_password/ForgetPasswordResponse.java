package com.zenrarex.npav_my_account_application.forget_password;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the forgot-password call: "1" registered email, "2" missing email, "3" not registered.
 */
public class ForgetPasswordResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
