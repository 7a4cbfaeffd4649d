package com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the request that synchronises the account's mobile keys. The status arrives as a
 * string: 0 and 2 failed, 1 synchronised, 3 nothing to synchronise.
 */
public class GetMobileKeysSynchronise {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
