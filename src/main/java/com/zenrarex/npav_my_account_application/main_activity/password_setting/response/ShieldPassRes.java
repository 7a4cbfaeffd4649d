/*
 * Gson fills one answer with a status read as a number, unlike the string status of the other
 * answers, and a list of key rows that the adapter can show directly.
 */
package com.zenrarex.npav_my_account_application.main_activity.password_setting.response;

import com.google.gson.annotations.SerializedName;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.adapter.PassDetailsPojo;

import java.util.List;

/**
 * The shield passwords of the account's keys, one row a key.
 */
public class ShieldPassRes {

    @SerializedName("status")
    public int status;

    @SerializedName("res")
    public List<PassDetailsPojo> passDetailsPojoList;

    public int getStatus() {
        return status;
    }

    public List<PassDetailsPojo> getPassDetailsPojoList() {
        return passDetailsPojoList;
    }
}
