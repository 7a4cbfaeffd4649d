package com.zenrarex.npav_my_account_application.npav_keys.connect_to_pc;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a connect-to-PC command: status 1 with a message in "res" when the command was sent,
 * 2 while an earlier command for the key is still waiting.
 */
public class ConnectToPCResponse {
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
