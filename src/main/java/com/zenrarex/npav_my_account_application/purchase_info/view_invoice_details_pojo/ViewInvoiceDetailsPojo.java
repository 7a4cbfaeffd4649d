/*
 * Holds one invoice file: its numeric id, file URL, tag, caption and upload date text.
 * ViewInvoiceAdapter shows the text fields in a row. It passes the URL to the view, download and
 * open callbacks, and the id, turned into a string, to the delete callback.
 */
package com.zenrarex.npav_my_account_application.purchase_info.view_invoice_details_pojo;

/**
 * One invoice file of a purchase, as the invoice list shows it.
 */
public class ViewInvoiceDetailsPojo {

    private int id;
    private String imageUrl;
    private String imageTag;
    /**
     * Kept as the server's raw text; the adapter reformats it with ChangeDateFormat only for
     * display.
     */
    private String imageDate;
    private String imageCaption;

    /**
     * Leaves id at 0 and every string null until the setters fill them.
     */
    public ViewInvoiceDetailsPojo() {
    }

    public ViewInvoiceDetailsPojo(int id, String imageUrl, String imageTag, String imageDate, String imageCaption) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.imageTag = imageTag;
        this.imageDate = imageDate;
        this.imageCaption = imageCaption;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageTag() {
        return imageTag;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public String getImageDate() {
        return imageDate;
    }

    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }
}
