package com.zenrarex.npav_my_account_application.retrofit_api;

// account

// home

// settings and tickets

// PC keys

// mobile security

// cloud backup
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;

// dashboard and app control

// asset tracker
import com.zenrarex.npav_my_account_application.asset_tracker.view_invoice_info.view_invoice_response.ViewInvoiceDetailsResponse;
import com.zenrarex.npav_my_account_application.purchase_info.GetUpdatePurchaseInfoResponse.GetUpdatePurchaseInfoResponse;
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_request_body.AddPurchaseInfoRequestBody;
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_response.AddPurchaseDetailsResponse;
import com.zenrarex.npav_my_account_application.purchase_info.delete_purchase_info.DeletePurchaseInfoResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_item_type.GetItemTypeListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_machine_details_response.GetMachineNameResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_page_count.GetPageCountResponse;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response.PurchaseInfoListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response.PurchaseInfoResponse;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.AddItemResponse;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.GetGlobalItemListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.GetUserItemListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_response.DeleteInvoiceDetailsResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's calls. The session token travels in the "Authorization" header, as in
 * WebAPIService.
 */
public interface ApiInterface {

    // account

    // home

    // settings and tickets

    // PC keys

    // mobile security

    // cloud backup
    @GET("api/v1/desktopkeys")
    Call<GetDesktopKeysResponse> sendRequestToGetDesktopKeys(@Header("Authorization") String token);

    // dashboard and app control

    // asset tracker
    /** Number of purchase list pages after the first (6 records a page). */
    @GET("api/v1/purchase/pagecount")
    Call<GetPageCountResponse> getPageCount(@Header("Authorization") String token);

    /** url: "api/v1/purchase/getinfo/<offset>" for a page, "api/v1/purchase/getinfobyid/<id>" for one record. */
    @GET
    Call<PurchaseInfoListResponse> getValuesOfPurchaseDetails(@Url String url, @Header("Authorization") String token);

    @GET("api/v1/purchase/search")
    Call<PurchaseInfoResponse> searchPurchaseInfoRequest(@Header("Authorization") String token, @Query("machine_name") String machineName);

    /** url: "api/v1/purchase/deletdPurchInfo/<id>/<pcId>". */
    @DELETE
    Call<DeletePurchaseInfoResponse> deletePurchaseInfoRequest(@Url String url, @Header("Authorization") String token);

    @GET("api/v1/purchase/machinenames")
    Call<GetMachineNameResponse> getMachineNameDetails(@Header("Authorization") String token);

    @GET("api/v1/purchase/itemtypes")
    Call<GetItemTypeListResponse> getItemTypeList(@Header("Authorization") String token);

    @GET("api/v1/purchase/useritemtypes")
    Call<GetUserItemListResponse> getUserItemList(@Header("Authorization") String token);

    @GET("api/v1/purchase/globalitemtypes")
    Call<GetGlobalItemListResponse> getGlobalItemList(@Header("Authorization") String token);

    @FormUrlEncoded
    @POST("api/v1/purchase/additemtype")
    Call<AddItemResponse> addItemRequest(@Header("Authorization") String token, @Field("itemType") String itemType);

    @POST("api/v1/purchase/addinfo")
    Call<AddPurchaseDetailsResponse> addPurchaseInfoRequest(@Header("Authorization") String token, @Body AddPurchaseInfoRequestBody addPurchaseInfoRequestBody);

    @PUT("api/v1/purchase/updateinfo/{id}")
    Call<GetUpdatePurchaseInfoResponse> updatePurchaseInfoRequest(@Path("id") String id, @Header("Authorization") String token, @Body AddPurchaseInfoRequestBody addPurchaseInfoRequestBody);

    /** url: "api/v1/purchase/getallimages/<purchase id>". */
    @GET
    Call<ViewInvoiceDetailsResponse> getViewInvoiceDetails(@Url String url, @Header("Authorization") String token);

    /** url: "api/v1/purchase/deleteitempurchases/<invoice id>". */
    @DELETE
    Call<DeleteInvoiceDetailsResponse> deleteInvoiceDetails(@Header("Authorization") String token, @Url String url);
}
