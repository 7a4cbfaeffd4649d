package com.zenrarex.npav_my_account_application.main_activity.mail_setting.update_hardware_change_report;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a change of the hardware change report mail: status 1 when it was saved.
 */
public class HardwareChangeRepNotRes {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
