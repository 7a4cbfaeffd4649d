package com.zenrarex.npav_my_account_application.purchase_info.get_item_type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The item types a purchase may take: the global ones followed by the user's own.
 */
public class GetItemTypeListResponse {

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
