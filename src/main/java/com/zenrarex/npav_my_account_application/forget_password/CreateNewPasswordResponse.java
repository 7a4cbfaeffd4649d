package com.zenrarex.npav_my_account_application.forget_password;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the change-password call: "1" changed, "2" missing field, "3" user not found,
 * "5" password length.
 */
public class CreateNewPasswordResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
