package com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the request that sends a confirmation link to the account's registered email and mobile number:
 * 0 failed, 1 sent, 2 try again later.
 */
public class SendConfirmationLinkOnEmailAndMobileNumber {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
