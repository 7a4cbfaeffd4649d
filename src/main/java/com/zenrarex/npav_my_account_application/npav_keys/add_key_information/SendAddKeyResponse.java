package com.zenrarex.npav_my_account_application.npav_keys.add_key_information;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to an add-key request. For status 3 msg holds the email of the account that owns the key.
 */
public class SendAddKeyResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private List<Msg> msg;

    public String getStatus() {
        return status;
    }

    public List<Msg> getMsg() {
        return msg;
    }

    public class Msg {
        @SerializedName("email")
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
