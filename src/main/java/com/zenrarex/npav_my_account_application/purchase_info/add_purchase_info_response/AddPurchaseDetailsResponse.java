package com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a purchase record: "status" 1 when it was stored.
 */
public class AddPurchaseDetailsResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
