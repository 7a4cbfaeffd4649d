/*
 * Gson fills this holder from the item type reply: "status" goes into status and the "res" array
 * into a list of UserItem, each holding one type name.
 */
package com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The item types the user added.
 */
public class GetUserItemListResponse {

    @SerializedName("status")
    public String status;

    /**
     * Gson leaves this null when the reply has no "res" key.
     */
    @SerializedName("res")
    public List<UserItem> userItemList;

    public String getStatus() {
        return status;
    }

    public List<UserItem> getUserItemList() {
        return userItemList;
    }

    public class UserItem {

        @SerializedName("itemType")
        public String itemType;

        public String getItemType() {
            return itemType;
        }
    }
}
