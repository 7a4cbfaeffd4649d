/*
 * Gson target for a warranty summary reply: a string "status" and a "res" array of entries, each
 * with an integer id and four text fields. Dates such as "wend" and "purchase_date" stay raw
 * strings, so any date parsing or formatting is left to the caller.
 */
package com.zenrarex.npav_my_account_application.dashboard.get_warranty_period_summary_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWarrantyPeriodSummaryInfoResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<WarrantyPeriodSummaryObject> warrantyPeriodSummaryObjectList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<WarrantyPeriodSummaryObject> getWarrantyPeriodSummaryObjectList() {
        return warrantyPeriodSummaryObjectList;
    }

    public void setWarrantyPeriodSummaryObjectList(List<WarrantyPeriodSummaryObject> warrantyPeriodSummaryObjectList) {
        this.warrantyPeriodSummaryObjectList = warrantyPeriodSummaryObjectList;
    }

    /**
     * One summary row. Its keys are a subset of those mapped by
     * WarrantyPeriodSummaryInfoResponse.WarrantyPeriodSummaryInfo, sharing id, mname, wend,
     * purchase_date and itemType under the same JSON names.
     */
    public class WarrantyPeriodSummaryObject {

        /**
         * A missing "id" leaves 0 and missing string keys leave null, so readers should check
         * values before using them.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("mname")
        public String mname;

        @SerializedName("wend")
        public String wend;

        @SerializedName("purchase_date")
        public String purchase_date;

        @SerializedName("itemType")
        public String itemType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public String getPurchase_date() {
            return purchase_date;
        }

        public void setPurchase_date(String purchase_date) {
            this.purchase_date = purchase_date;
        }

        public String getWend() {
            return wend;
        }

        public void setWend(String wend) {
            this.wend = wend;
        }
    }
}
