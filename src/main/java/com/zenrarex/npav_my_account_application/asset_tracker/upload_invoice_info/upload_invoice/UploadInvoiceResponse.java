package com.zenrarex.npav_my_account_application.asset_tracker.upload_invoice_info.upload_invoice;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to uploading an invoice file: "status" 1 when the file was stored for the purchase.
 */
public class UploadInvoiceResponse {

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }
}
