package com.zenrarex.npav_my_account_application.main_activity.mail_setting.update_pc_health;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a change of the PC health report mail: status 1 when it was saved.
 */
public class PcHealthNotRes {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
