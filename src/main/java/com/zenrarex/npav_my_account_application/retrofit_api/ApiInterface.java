/*
 * Declares the backend's endpoints for Retrofit, which turns each method into an HTTP call
 * returning a Call that callers enqueue or execute. Annotated paths are relative and resolve
 * against the base URL of the Retrofit that creates the interface. Methods taking @Url instead
 * receive a whole relative path the caller builds. @Field methods send url-encoded form bodies,
 * @Body methods serialize an object through the Gson converter, and each reply body is parsed by
 * Gson into the named response class.
 */
package com.zenrarex.npav_my_account_application.retrofit_api;

// account
import com.zenrarex.npav_my_account_application.forget_password.CreateNewPasswordResponse;
import com.zenrarex.npav_my_account_application.forget_password.ForgetPasswordResponse;
import com.zenrarex.npav_my_account_application.main_activity.profile.UpdateEmailResponse;
import com.zenrarex.npav_my_account_application.sign_in.SignInRequestBody;
import com.zenrarex.npav_my_account_application.sign_in.SignInResponse;
import com.zenrarex.npav_my_account_application.sign_up.SignUpResponse;

// home
import com.zenrarex.npav_my_account_application.feedback.send_feedback.SendFeedbackResponse;
import com.zenrarex.npav_my_account_application.main_activity.profile.response.GetProfileResponse;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.AddKeyRequestBody;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.GetExpiryDateResponse;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.SendAddKeyResponse;

// settings and tickets
import com.zenrarex.npav_my_account_application.create_ticket.get_npav_keys.GetNpavKeysResponse;
import com.zenrarex.npav_my_account_application.create_ticket.get_values_of_fields_on_create_ticket.GetValuesForFieldsResponse;
import com.zenrarex.npav_my_account_application.create_ticket.send_create_ticket_request.SendCreateTicketRequest;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.get_te_notification.GetTeNotification;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.update_hardware_change_report.HardwareChangeRepNotRes;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.update_pc_health.PcHealthNotRes;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.response.ShieldPassRes;

// PC keys
import com.zenrarex.npav_my_account_application.npav_keys.connect_to_pc.ConnectToPCResponse;
import com.zenrarex.npav_my_account_application.npav_keys.edit_key_information.EditKeyInformationResponse;
import com.zenrarex.npav_my_account_application.npav_keys.get_pc_keys.GetPcKeysResponse;
import com.zenrarex.npav_my_account_application.npav_keys.hardware_details.HardwareDetailsResponseClass;
import com.zenrarex.npav_my_account_application.npav_keys.renew_key.RenewRequestResponse;
import com.zenrarex.npav_my_account_application.npav_keys.service_status_and_virus_reports.virus_report_and_service_status.VirusReportAndServiceStatusResponse;
import com.zenrarex.npav_my_account_application.npav_keys.top_up_keys.TopUpKeysResponse;

// mobile security
import com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link.SendConfirmationLinkOnEmail;
import com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link.SendConfirmationLinkOnEmailAndMobileNumber;
import com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link.SendConfirmationLinkOnMobileNumber;
import com.zenrarex.npav_my_account_application.npav_mobile_security.add_mobile_keys.AddMobileKeyResponse;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses.GetMobileKeyDetailsResponse;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses.GetMobileKeysSynchronise;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses.GetVerifiedStatusResponse;

// cloud backup
import com.zenrarex.npav_my_account_application.npav_cloud.backup_details.GetBackupDetailsResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.cloud_details.GetCloudDetailsResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details.GetCloudResponse;

// dashboard and app control
import com.zenrarex.npav_my_account_application.app_control.application_status.application_status.GetBlockProcessInfoResponse;
import com.zenrarex.npav_my_account_application.app_control.block_process.response.BlockMultiUserResponse;
import com.zenrarex.npav_my_account_application.app_control.request_body.AppControRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.BlockMultiuserRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.BlockProcessRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.GetAppStatusRequestBody;
import com.zenrarex.npav_my_account_application.app_control.response.AppControlResponse;
import com.zenrarex.npav_my_account_application.app_control.response.BlockProcessResponse;
import com.zenrarex.npav_my_account_application.app_control.response.GetAppStatusResponse;
import com.zenrarex.npav_my_account_application.app_control.response.GetUserNameListResponse;
import com.zenrarex.npav_my_account_application.dashboard.get_keys_log.GetKeysLogResponse;
import com.zenrarex.npav_my_account_application.dashboard.get_points_of_chart.GetPointsOfChartResponse;
import com.zenrarex.npav_my_account_application.dashboard.get_warranty_period_summary_info.GetWarrantyPeriodSummaryInfoResponse;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's calls. The session token travels in the "Authorization" header, as in
 * WebAPIService.
 */
public interface ApiInterface {

    // account
    @POST("api/v1/user/signin")
    Call<SignInResponse> signIn(@Body SignInRequestBody signInRequestBody);

    /**
     * The six values go as an application/x-www-form-urlencoded body under these keys; Retrofit
     * leaves out a field whose argument is null.
     */
    @FormUrlEncoded
    @POST("api/v1/user/signup")
    Call<SignUpResponse> signUp(@Field("name") String name, @Field("email") String email,
                                @Field("password") String password, @Field("mobile_number") String mobileNumber,
                                @Field("city") String city, @Field("district") String district);

    /**
     * No token header is sent; the call carries only the email field.
     */
    @FormUrlEncoded
    @POST("api/v1/user/forgotpassword")
    Call<ForgetPasswordResponse> forgetPassword(@Field("email") String email);

    /**
     * Sends the email and the new password as form fields, without a token header.
     */
    @FormUrlEncoded
    @POST("api/v1/user/changepassword")
    Call<CreateNewPasswordResponse> createNewPassword(@Field("email") String email, @Field("password") String password);

    /** Status "1" changed, "0" used by another account, "2" missing, "4" invalid email. */
    @FormUrlEncoded
    @POST("api/v1/user/updateemail")
    Call<UpdateEmailResponse> updateEmail(@Header("Authorization") String token, @Field("email") String email);

    // home
    @GET("api/v1/user/getprofilepic")
    Call<GetProfileResponse> getProfilePic(@Header("Authorization") String token);

    /**
     * The Gson converter serializes the request object to JSON as the body, sent with the token
     * header.
     */
    @POST("api/v1/keys/addkeyrequest")
    Call<SendAddKeyResponse> addKeyRequest(@Header("Authorization") String token, @Body AddKeyRequestBody addKeyRequestBody);

    /**
     * Retrofit URL-encodes the key into the path, e.g. a key "AB 12" becomes "AB%2012".
     */
    @GET("api/v1/keys/getexpirydate/{npavkey}")
    Call<GetExpiryDateResponse> getExpiryDateForKey(@Path("npavkey") String npavKey, @Header("Authorization") String token);

    /**
     * The feedback text is one form field; Retrofit URL-encodes it, so spaces and punctuation
     * survive.
     */
    @FormUrlEncoded
    @POST("api/v1/feedback/send")
    Call<SendFeedbackResponse> sendFeedback(@Header("Authorization") String token, @Field("feedback") String feedback);

    // settings and tickets
    @GET("api/v1/mailsetting")
    Call<GetTeNotification> getTeNotification(@Header("Authorization") String token);

    /** disable true stops the PC health report mail, false starts it again. */
    @FormUrlEncoded
    @POST("api/v1/mailsetting/pchealth")
    Call<PcHealthNotRes> updateNotificationPcHealth(@Header("Authorization") String token, @Field("disable") boolean disable);

    /** disable true stops the hardware change report mail, false starts it again. */
    @FormUrlEncoded
    @POST("api/v1/mailsetting/hardwarechange")
    Call<HardwareChangeRepNotRes> updateNotificationHardwareChangeReport(@Header("Authorization") String token, @Field("disable") boolean disable);

    /**
     * A GET with only the token header; Gson maps the reply into ShieldPassRes.
     */
    @GET("api/v1/shieldpasswords")
    Call<ShieldPassRes> getShieldPassword(@Header("Authorization") String token);

    /**
     * A GET with only the token; the reply carries the values for the ticket form's fields.
     */
    @GET("api/v1/user/fields")
    Call<GetValuesForFieldsResponse> getValuesOfFields(@Header("Authorization") String token);

    /**
     * A GET with only the token; the reply is parsed into GetNpavKeysResponse.
     */
    @GET("api/v1/ticket/keys")
    Call<GetNpavKeysResponse> getNpavKeysList(@Header("Authorization") String token);

    /**
     * Nine form fields; the Java parameter userName is sent as "name", npavKey as "npavkey" and
     * issueType as "issue_type".
     */
    @FormUrlEncoded
    @POST("api/v1/ticket/create")
    Call<SendCreateTicketRequest> sendCreateTicektRequest(@Header("Authorization") String token, @Field("issue_type") String issueType,
                                                          @Field("city") String city, @Field("district") String district,
                                                          @Field("comment") String comment, @Field("name") String userName,
                                                          @Field("mobile_number") String mobileNumber, @Field("npavkey") String npavKey,
                                                          @Field("email") String email);

    // PC keys
    @GET("api/v1/pckeys")
    Call<GetPcKeysResponse> getPcKeys(@Header("Authorization") String token);

    /**
     * Retrofit matches arguments by annotation, not by position, so the token can come before the
     * path key.
     */
    @GET("api/v1/connecttopc/{key}")
    Call<ConnectToPCResponse> getConnecttopc(@Header("Authorization") String token, @Path("key") String key);

    @GET
    Call<RenewRequestResponse> renewKeyRequest(@Url String url, @Header("Authorization") String token);

    /**
     * This method and the next both parse into HardwareDetailsResponseClass and differ only in the
     * url the caller passes.
     */
    @GET
    Call<HardwareDetailsResponseClass> getHardwareDetailsList(@Url String url, @Header("Authorization") String token);

    /**
     * Same shape as the method above; the caller's url picks which details come back.
     */
    @GET
    Call<HardwareDetailsResponseClass> getRecentHardwareDetailsList(@Url String url, @Header("Authorization") String token);

    /**
     * The dealer code, new key and old key go as form fields "dealercode", "newkey" and "oldkey".
     */
    @FormUrlEncoded
    @POST("api/v1/topup")
    Call<TopUpKeysResponse> sendTopUpKeyRequest(@Header("Authorization") String token, @Field("dealercode") String dealerCode,
                                                @Field("newkey") String newKey, @Field("oldkey") String oldKey);

    /**
     * keyId is sent as form field "id" with the editable details; friendlyName goes as
     * "friendly_name".
     */
    @FormUrlEncoded
    @POST("api/v1/pckeys/update")
    Call<EditKeyInformationResponse> updateKeyInformation(@Header("Authorization") String token, @Field("id") String keyId,
                                                          @Field("friendly_name") String friendlyName, @Field("location") String location,
                                                          @Field("ip") String ip, @Field("comments") String comments, @Field("pc") String pc);

    /**
     * keyId fills {id}, so key id "42" gives the path api/v1/pckeys/42/virusreport.
     */
    @GET("api/v1/pckeys/{id}/virusreport")
    Call<VirusReportAndServiceStatusResponse> getVirusReportAndServiceStatus(@Header("Authorization") String token, @Path("id") String keyId);

    // mobile security
    @GET("api/v1/mobile/verifiedstatus")
    Call<GetVerifiedStatusResponse> getVerifiedStauts(@Header("Authorization") String token);

    /**
     * A POST with no declared body; Retrofit sends an empty body and only the token header.
     */
    @POST("api/v1/mobile/verificationlink/mobile")
    Call<SendConfirmationLinkOnMobileNumber> sendVerificationLinkOnMobileNumber(@Header("Authorization") String token);

    /**
     * Like the mobile variant, a body-less POST carrying just the token header.
     */
    @POST("api/v1/mobile/verificationlink/email")
    Call<SendConfirmationLinkOnEmail> sendVerificationLinkOnEmail(@Header("Authorization") String token);

    /**
     * A body-less POST; only the token header is sent.
     */
    @POST("api/v1/mobile/verificationlink/emailandmobile")
    Call<SendConfirmationLinkOnEmailAndMobileNumber> sendVerificationLinkOnEmailAndMobileNumber(@Header("Authorization") String token);

    /**
     * A GET with only the token; the reply is parsed into GetMobileKeyDetailsResponse.
     */
    @GET("api/v1/mobile/keys")
    Call<GetMobileKeyDetailsResponse> getmobilekey(@Header("Authorization") String token);

    /**
     * A POST with no body; only the token header goes.
     */
    @POST("api/v1/mobile/synchronise")
    Call<GetMobileKeysSynchronise> getMobileKeySynchronise(@Header("Authorization") String token);

    /**
     * The single key travels as form field "mobilekey".
     */
    @FormUrlEncoded
    @POST("api/v1/mobile/addkey")
    Call<AddMobileKeyResponse> addMobileKey(@Header("Authorization") String token, @Field("mobilekey") String mobileKey);

    // cloud backup
    @GET("api/v1/desktopkeys")
    Call<GetDesktopKeysResponse> sendRequestToGetDesktopKeys(@Header("Authorization") String token);

    /**
     * npavkey fills the last path segment; the same argument also drives the backup and storage
     * calls below.
     */
    @GET("api/v1/cloud/getcloud/{npavkey}")
    Call<GetCloudResponse> getCloud(@Header("Authorization") String token, @Path("npavkey") String npavkey);

    /**
     * Same key path as getCloud, but the reply is parsed into GetBackupDetailsResponse.
     */
    @GET("api/v1/cloud/backups/{npavkey}")
    Call<GetBackupDetailsResponse> getCloudBackups(@Header("Authorization") String token, @Path("npavkey") String npavkey);

    /**
     * Same key path again; the reply is parsed into GetCloudDetailsResponse.
     */
    @GET("api/v1/cloud/storage/{npavkey}")
    Call<GetCloudDetailsResponse> getCloudStorageDetails(@Header("Authorization") String token, @Path("npavkey") String npavkey);

    // dashboard and app control
    @GET("api/v1/keyslog")
    Call<GetKeysLogResponse> getKeysLog(@Header("Authorization") String token);

    /**
     * A GET with only the token; the reply is parsed into GetPointsOfChartResponse.
     */
    @GET("api/v1/chartpoints")
    Call<GetPointsOfChartResponse> getPointsOfChart(@Header("Authorization") String token);

    /**
     * A GET with only the token; the reply is parsed into GetWarrantyPeriodSummaryInfoResponse.
     */
    @GET("api/v1/warrantysummary")
    Call<GetWarrantyPeriodSummaryInfoResponse> getWarrantyPeriodSummaryInfoList(@Header("Authorization") String token);

    /** url is "api/apps_v1/control/getappdataand/<page size>/<offset>". */
    @POST
    Call<AppControlResponse> getAppData(@Url String url, @Header("Authorization") String token, @Body AppControRequestBody appControRequestBody);

    /**
     * Paging is in the path, limit before offset: limit 10 with offset 20 gives .../<key>/10/20,
     * the third page of ten.
     */
    @GET("api/apps_v1/control/blockprocessinfo/{npavkey}/{limit}/{offset}")
    Call<GetBlockProcessInfoResponse> getBlockProcessInfoDetails(@Header("Authorization") String token, @Path("npavkey") String npavKey, @Path("limit") int limit, @Path("offset") int offset);

    /** url is "api/apps_v1/control/userlist/<key id>". */
    @GET
    Call<GetUserNameListResponse> getUserNameList(@Url String url, @Header("Authorization") String token);

    /**
     * The request object goes as a JSON body through the Gson converter.
     */
    @POST("api/apps_v1/control/appstatus")
    Call<GetAppStatusResponse> getAppStatus(@Header("Authorization") String token, @Body GetAppStatusRequestBody getAppStatusRequestBody);

    /**
     * Sends BlockMultiuserRequestBody as JSON and parses the reply into BlockMultiUserResponse.
     */
    @POST("api/apps_v1/control/blockmultiuser")
    Call<BlockMultiUserResponse> blockMultiUser(@Header("Authorization") String token, @Body BlockMultiuserRequestBody blockMultiuserRequestBody);

    /**
     * Sends BlockProcessRequestBody as JSON and parses the reply into BlockProcessResponse.
     */
    @POST("api/apps_v1/control/blockapp")
    Call<BlockProcessResponse> blockApp(@Header("Authorization") String token, @Body BlockProcessRequestBody blockProcessRequestBody);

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

    /**
     * A GET with only the token; the reply is parsed into GetMachineNameResponse.
     */
    @GET("api/v1/purchase/machinenames")
    Call<GetMachineNameResponse> getMachineNameDetails(@Header("Authorization") String token);

    /**
     * A GET with only the token; the reply is parsed into GetItemTypeListResponse.
     */
    @GET("api/v1/purchase/itemtypes")
    Call<GetItemTypeListResponse> getItemTypeList(@Header("Authorization") String token);

    /**
     * Returns the user's own item types, parsed into GetUserItemListResponse's "res" list.
     */
    @GET("api/v1/purchase/useritemtypes")
    Call<GetUserItemListResponse> getUserItemList(@Header("Authorization") String token);

    /**
     * GetGlobalItemListResponse extends GetItemTypeListResponse, so this reply is parsed in the
     * item type list's shape.
     */
    @GET("api/v1/purchase/globalitemtypes")
    Call<GetGlobalItemListResponse> getGlobalItemList(@Header("Authorization") String token);

    /**
     * The new type name goes as form field "itemType"; AddItemResponse's status reports the
     * result.
     */
    @FormUrlEncoded
    @POST("api/v1/purchase/additemtype")
    Call<AddItemResponse> addItemRequest(@Header("Authorization") String token, @Field("itemType") String itemType);

    /**
     * The whole request object goes as a JSON body through the Gson converter.
     */
    @POST("api/v1/purchase/addinfo")
    Call<AddPurchaseDetailsResponse> addPurchaseInfoRequest(@Header("Authorization") String token, @Body AddPurchaseInfoRequestBody addPurchaseInfoRequestBody);

    /**
     * Reuses the add request body, and the record id fills {id}, e.g. id "17" gives
     * api/v1/purchase/updateinfo/17.
     */
    @PUT("api/v1/purchase/updateinfo/{id}")
    Call<GetUpdatePurchaseInfoResponse> updatePurchaseInfoRequest(@Path("id") String id, @Header("Authorization") String token, @Body AddPurchaseInfoRequestBody addPurchaseInfoRequestBody);

    /** url: "api/v1/purchase/getallimages/<purchase id>". */
    @GET
    Call<ViewInvoiceDetailsResponse> getViewInvoiceDetails(@Url String url, @Header("Authorization") String token);

    /** url: "api/v1/purchase/deleteitempurchases/<invoice id>". */
    @DELETE
    Call<DeleteInvoiceDetailsResponse> deleteInvoiceDetails(@Header("Authorization") String token, @Url String url);
}
