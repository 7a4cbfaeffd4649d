/*
 * Gson target for the reply to the multi-application block call; only its integer "status" is
 * mapped.
 */
package com.zenrarex.npav_my_account_application.app_control.block_process.response;

import com.google.gson.annotations.SerializedName;

public class BlockMultiUserResponse {

    @SerializedName("status")
    public int status;

    public int getStatus() {
        return status;
    }
}
