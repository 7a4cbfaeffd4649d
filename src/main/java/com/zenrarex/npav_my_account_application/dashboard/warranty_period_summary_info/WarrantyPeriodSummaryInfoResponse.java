/*
 * Gson target for a fuller warranty reply: a string "status" and a "res" array whose entries each
 * describe one registered item with purchase, model, shop and warranty details. Each entry field
 * is mapped by @SerializedName to the JSON key of the same name, and callers reach the values
 * through the getter and setter pairs. When a key is absent from the JSON, integer fields default
 * to 0 and string fields to null.
 */
package com.zenrarex.npav_my_account_application.dashboard.warranty_period_summary_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WarrantyPeriodSummaryInfoResponse {

    /**
     * This is the reply-level status. It is distinct from the per-entry "status" inside
     * WarrantyPeriodSummaryInfo, which uses the same JSON key one level deeper.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<WarrantyPeriodSummaryInfo> warrantyPeriodSummaryInfoList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<WarrantyPeriodSummaryInfo> getWarrantyPeriodSummaryInfoList() {
        return warrantyPeriodSummaryInfoList;
    }

    public void setWarrantyPeriodSummaryInfoList(List<WarrantyPeriodSummaryInfo> warrantyPeriodSummaryInfoList) {
        this.warrantyPeriodSummaryInfoList = warrantyPeriodSummaryInfoList;
    }

    /**
     * Holds the keys of GetWarrantyPeriodSummaryInfoResponse's row class plus location, invoice,
     * model, serial, shop, brand and owner fields.
     */
    public class WarrantyPeriodSummaryInfo {

        @SerializedName("city")
        public String city;

        @SerializedName("id")
        public int id;

        @SerializedName("invoice")
        public String invoice;

        @SerializedName("itemType")
        public String itemType;

        @SerializedName("key1")
        public String key1;

        @SerializedName("manufacture")
        public String manufacture;

        @SerializedName("mname")
        public String mname;

        @SerializedName("model_name")
        public String model_name;

        @SerializedName("model_number")
        public String model_number;

        /**
         * The keys "id", "pcId", "userid" and "w_period" are parsed as int. A numeric string still
         * parses, but a non-numeric or fractional value fails the whole response.
         */
        @SerializedName("pcId")
        public int pcId;

        /**
         * purchase_date and wend are kept as raw text. No date parsing happens here, so their
         * format is whatever the server sends.
         */
        @SerializedName("purchase_date")
        public String purchase_date;

        @SerializedName("purchase_info")
        public String purchase_info;

        @SerializedName("serial_no")
        public String serial_no;

        @SerializedName("shopName")
        public String shopName;

        /**
         * The per-entry status is a String and is separate from the reply-level status at the top
         * of the response.
         */
        @SerializedName("status")
        public String status;

        @SerializedName("userid")
        public int userid;

        /**
         * w_period is stored independently of wend and purchase_date, and nothing in this class
         * checks that the three agree.
         */
        @SerializedName("w_period")
        public int w_period;

        @SerializedName("wend")
        public String wend;

        /**
         * Fields are matched by key, so declaring brandname last has no effect on parsing.
         */
        @SerializedName("brandname")
        public String brandname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPurchase_date() {
            return purchase_date;
        }

        public void setPurchase_date(String purchase_date) {
            this.purchase_date = purchase_date;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public String getPurchase_info() {
            return purchase_info;
        }

        public void setPurchase_info(String purchase_info) {
            this.purchase_info = purchase_info;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public int getW_period() {
            return w_period;
        }

        public void setW_period(int w_period) {
            this.w_period = w_period;
        }

        public int getPcId() {
            return pcId;
        }

        public void setPcId(int pcId) {
            this.pcId = pcId;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getModel_number() {
            return model_number;
        }

        public void setModel_number(String model_number) {
            this.model_number = model_number;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getManufacture() {
            return manufacture;
        }

        public void setManufacture(String manufacture) {
            this.manufacture = manufacture;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getKey1() {
            return key1;
        }

        public void setKey1(String key1) {
            this.key1 = key1;
        }

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public String getWend() {
            return wend;
        }

        public void setWend(String wend) {
            this.wend = wend;
        }
    }
}
