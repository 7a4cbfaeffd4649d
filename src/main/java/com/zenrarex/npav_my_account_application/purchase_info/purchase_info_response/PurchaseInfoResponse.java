package com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response;

/**
 * The account's purchase records whose machine name contains the searched text, in the same shape
 * as a page of the purchase list.
 */
public class PurchaseInfoResponse extends PurchaseInfoListResponse {
}
