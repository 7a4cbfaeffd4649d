package com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info;

import com.zenrarex.npav_my_account_application.purchase_info.get_item_type.GetItemTypeListResponse;

/**
 * The global item types, the same for every user, in the shape of the item type list.
 */
public class GetGlobalItemListResponse extends GetItemTypeListResponse {
}
