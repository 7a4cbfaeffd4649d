/*
 * Gson target for the reply to a single-application block or unblock; only its integer "status" is
 * mapped.
 */
package com.zenrarex.npav_my_account_application.app_control.response;

import com.google.gson.annotations.SerializedName;

public class BlockProcessResponse {

    @SerializedName("status")
    public int status;

    public int getStatus() {
        return status;
    }
}
