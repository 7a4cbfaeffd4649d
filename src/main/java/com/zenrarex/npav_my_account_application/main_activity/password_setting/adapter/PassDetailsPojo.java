package com.zenrarex.npav_my_account_application.main_activity.password_setting.adapter;

import com.google.gson.annotations.SerializedName;

/**
 * One key and the password that protects its shield settings.
 */
public class PassDetailsPojo {

    @SerializedName("npavkey")
    public String npavkey;

    @SerializedName("password")
    public String password;

    public String getNpavkey() {
        return npavkey;
    }

    public String getPassword() {
        return password;
    }
}
