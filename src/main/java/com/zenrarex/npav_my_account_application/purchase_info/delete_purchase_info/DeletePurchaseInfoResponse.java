package com.zenrarex.npav_my_account_application.purchase_info.delete_purchase_info;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to deleting a purchase record: "status" 1 when it was deleted.
 */
public class DeletePurchaseInfoResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
