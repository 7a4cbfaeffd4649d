/*
 * Gson maps the server's JSON onto public fields, each tied to its key by @SerializedName, so the
 * Java names can differ from the keys (for example "manufacture" or "Friendly_name"). Callers
 * parse the outer status as an int and compare it with 1 before they read the list of
 * PurchaseDetails rows. The edit screen takes the first row of the by-id answer to fill its form.
 */
package com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the account's purchase records (api/v1/purchase/getinfo/{offset}), or the one record asked for by id.
 */
public class PurchaseInfoListResponse {

    /**
     * Status of the whole answer, sent as text. UpdatePurchaseInfoActivity calls Integer.parseInt
     * on it, so a non-numeric value throws there.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<PurchaseDetails> purchaseDetailsList;

    public String getStatus() {
        return status;
    }

    public List<PurchaseDetails> getPurchaseDetailsList() {
        return purchaseDetailsList;
    }

    /**
     * One purchase record. "status" is the purchase type ("online" or "offline"), "w_period" the
     * warranty in months and "pcId" the id of the machine's key, null when no machine was chosen.
     */
    public class PurchaseDetails {

        @SerializedName("id")
        public int id;

        @SerializedName("pcId")
        public String pcId;

        @SerializedName("itemType")
        public String itemType;

        @SerializedName("brandname")
        public String brandname;

        @SerializedName("model_name")
        public String model_name;

        @SerializedName("model_number")
        public String model_number;

        @SerializedName("serial_no")
        public String serial_no;

        @SerializedName("manufacture")
        public String manufacture;

        @SerializedName("shopName")
        public String shopName;

        /**
         * Uses the same JSON key "status" as the outer field but sits in the nested object, so the
         * two do not clash. Here it holds the purchase type, which the edit form matches
         * case-insensitively.
         */
        @SerializedName("status")
        public String status;

        @SerializedName("purchase_info")
        public String purchase_info;

        @SerializedName("purchase_date")
        public String purchase_date;

        @SerializedName("w_period")
        public String w_period;

        @SerializedName("city")
        public String city;

        @SerializedName("machine_name")
        public String machine_name;

        /**
         * The JSON key starts with a capital F, so the annotation must keep that case for Gson to
         * fill this field.
         */
        @SerializedName("Friendly_name")
        public String friendly_name;

        public int getId() {
            return id;
        }

        public String getPcId() {
            return pcId;
        }

        public String getItemType() {
            return itemType;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getModel_name() {
            return model_name;
        }

        public String getModel_number() {
            return model_number;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public String getManufacture() {
            return manufacture;
        }

        public String getShopName() {
            return shopName;
        }

        public String getStatus() {
            return status;
        }

        public String getPurchase_info() {
            return purchase_info;
        }

        public String getPurchase_date() {
            return purchase_date;
        }

        public String getW_period() {
            return w_period;
        }

        public String getCity() {
            return city;
        }

        public String getMachine_name() {
            return machine_name;
        }

        public String getFriendly_name() {
            return friendly_name;
        }
    }
}
