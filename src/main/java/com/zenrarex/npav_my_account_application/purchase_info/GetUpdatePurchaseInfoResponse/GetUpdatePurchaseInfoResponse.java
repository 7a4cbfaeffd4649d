/*
 * Holds the Gson-parsed reply to a purchase-info update: a status string from the "status" key
 * and, from "res", a list of entries that each carry an insertId.
 */
package com.zenrarex.npav_my_account_application.purchase_info.GetUpdatePurchaseInfoResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUpdatePurchaseInfoResponse {

    @SerializedName("status")
    public String status;

    /**
     * Stays null when the reply has no "res" key, and is an empty list when the reply sends an
     * empty array, so callers check both cases before reading insertId.
     */
    @SerializedName("res")
    public List<UpdatePurchaseInfoReponse> updatePurchaseInfoReponseList;

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

    public List<UpdatePurchaseInfoReponse> getUpdatePurchaseInfoReponseList() {
        return updatePurchaseInfoReponseList;
    }

    public void setUpdatePurchaseInfoReponseList(List<UpdatePurchaseInfoReponse> updatePurchaseInfoReponseList) {
        this.updatePurchaseInfoReponseList = updatePurchaseInfoReponseList;
    }

    public class UpdatePurchaseInfoReponse{
        @SerializedName("insertId")
        public int insertId;

        public int getInsertId() {
            return insertId;
        }

        public void setInsertId(int insertId){
            this.insertId = insertId;
        }
    }
}
