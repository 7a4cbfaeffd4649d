/*
 * Gson reads the reply's "status" as a String, which FeedbackActivity compares with "1".
 */
package com.zenrarex.npav_my_account_application.feedback.send_feedback;

import com.google.gson.annotations.SerializedName;

public class SendFeedbackResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
