package com.zenrarex.npav_my_account_application.npav_keys.edit_key_information;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to saving a key's information: status 1 when saved, with a message in "res".
 */
public class EditKeyInformationResponse {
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
