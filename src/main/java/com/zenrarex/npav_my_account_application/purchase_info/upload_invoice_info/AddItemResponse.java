package com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding an item type of the user's own: "status" 1 when it was added.
 */
public class AddItemResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
