package com.zenrarex.npav_my_account_application.purchase_info.view_invoice_response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to deleting an invoice file: "status" 1 when it was deleted.
 */
public class DeleteInvoiceDetailsResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
