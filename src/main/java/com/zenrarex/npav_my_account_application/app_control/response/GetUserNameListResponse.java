/*
 * Gson fills the status and the "res" array of names. res stays null when that key is absent, so
 * callers check it before listing users.
 */
package com.zenrarex.npav_my_account_application.app_control.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Windows user names of one pc.
 */
public class GetUserNameListResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("res")
    public List<String> res;

    public int getStatus() {
        return status;
    }

    public List<String> getRes() {
        return res;
    }
}
