package com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The global item types, the same for every user.
 */
public class GetGlobalItemListResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<ItemType> itemTypeList;

    public String getStatus() {
        return status;
    }

    public List<ItemType> getItemTypeList() {
        return itemTypeList;
    }

    public class ItemType {

        @SerializedName("itemType")
        public String itemType;

        public String getItemType() {
            return itemType;
        }
    }
}
