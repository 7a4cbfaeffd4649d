/*
 * Gson model for an invoice-details reply: a status string and, under the JSON key "res", a list
 * of invoice records. Each record holds numeric ids, invoice and image text fields, and a creation
 * date kept as a string. @SerializedName maps each JSON key to its field, which matters where the
 * key spelling differs from the field name, as with "res". @Expose marks each field for Gson
 * setups that handle exposed fields alone.
 */
package com.zenrarex.npav_my_account_application.asset_tracker.view_invoice_info.view_invoice_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewInvoiceDetailsResponse {

    /**
     * Status text exactly as the server sends it. Nothing here decides what it means.
     */
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Read from the key "res". It stays null if the reply has no such key, because the field has
     * no initial value.
     */
    @SerializedName("res")
    @Expose
    public List<ViewInvoiceDetails> viewInvoiceDetailsResponseList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ViewInvoiceDetails> getViewInvoiceDetailsResponseList() {
        return viewInvoiceDetailsResponseList;
    }

    public void setViewInvoiceDetailsResponseList(List<ViewInvoiceDetails> viewInvoiceDetailsResponseList) {
        this.viewInvoiceDetailsResponseList = viewInvoiceDetailsResponseList;
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing
     * ViewInvoiceDetailsResponse instance.
     */
    public class ViewInvoiceDetails {

        /**
         * The int fields here keep Java's default 0 when their key is absent from the JSON.
         */
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("invoice")
        @Expose
        public String invoice;
        @SerializedName("imgCaption")
        @Expose
        public String imgCaption;
        @SerializedName("imgtag")
        @Expose
        public String imgtag;
        /**
         * Kept as the raw string from the reply. No date parsing happens in this class.
         */
        @SerializedName("createdDate")
        @Expose
        public String createdDate;
        @SerializedName("purchaseid")
        @Expose
        public int purchaseid;
        @SerializedName("userid")
        @Expose
        public int userid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getImgCaption() {
            return imgCaption;
        }

        public void setImgCaption(String imgCaption) {
            this.imgCaption = imgCaption;
        }

        public String getImgtag() {
            return imgtag;
        }

        public void setImgtag(String imgtag) {
            this.imgtag = imgtag;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public int getPurchaseid() {
            return purchaseid;
        }

        public void setPurchaseid(int purchaseid) {
            this.purchaseid = purchaseid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

    }
}
