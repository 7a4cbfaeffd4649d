package com.zenrarex.npav_my_account_application.main_activity.mail_setting.get_te_notification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's two mail settings. Each flag is "1" when that mail is sent and "0" when it is not.
 */
public class GetTeNotification {

    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<Response> responseList;

    public String getStatus() {
        return status;
    }

    public List<Response> getResponseList() {
        return responseList;
    }

    public class Response {

        @SerializedName("emailnotification")
        public String emailnotification;

        @SerializedName("healthstatus")
        public String healthstatus;

        public String getEmailnotification() {
            return emailnotification;
        }

        public String getHealthstatus() {
            return healthstatus;
        }
    }
}
