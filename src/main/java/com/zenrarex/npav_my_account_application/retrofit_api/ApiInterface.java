package com.zenrarex.npav_my_account_application.retrofit_api;

// account

// home

// settings and tickets

// PC keys
import com.zenrarex.npav_my_account_application.npav_keys.connect_to_pc.ConnectToPCResponse;
import com.zenrarex.npav_my_account_application.npav_keys.edit_key_information.EditKeyInformationResponse;
import com.zenrarex.npav_my_account_application.npav_keys.get_pc_keys.GetPcKeysResponse;
import com.zenrarex.npav_my_account_application.npav_keys.hardware_details.HardwareDetailsResponseClass;
import com.zenrarex.npav_my_account_application.npav_keys.renew_key.RenewRequestResponse;
import com.zenrarex.npav_my_account_application.npav_keys.service_status_and_virus_reports.virus_report_and_service_status.VirusReportAndServiceStatusResponse;
import com.zenrarex.npav_my_account_application.npav_keys.top_up_keys.TopUpKeysResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;

// mobile security

// cloud backup
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;

// dashboard and app control

// asset tracker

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
    @GET("api/v1/pckeys")
    Call<GetPcKeysResponse> getPcKeys(@Header("Authorization") String token);

    @GET("api/v1/connecttopc/{key}")
    Call<ConnectToPCResponse> getConnecttopc(@Header("Authorization") String token, @Path("key") String key);

    @GET
    Call<RenewRequestResponse> renewKeyRequest(@Url String url, @Header("Authorization") String token);

    @GET
    Call<HardwareDetailsResponseClass> getHardwareDetailsList(@Url String url, @Header("Authorization") String token);

    @GET
    Call<HardwareDetailsResponseClass> getRecentHardwareDetailsList(@Url String url, @Header("Authorization") String token);

    @FormUrlEncoded
    @POST("api/v1/topup")
    Call<TopUpKeysResponse> sendTopUpKeyRequest(@Header("Authorization") String token, @Field("dealercode") String dealerCode,
                                                @Field("newkey") String newKey, @Field("oldkey") String oldKey);

    @FormUrlEncoded
    @POST("api/v1/pckeys/update")
    Call<EditKeyInformationResponse> updateKeyInformation(@Header("Authorization") String token, @Field("id") String keyId,
                                                          @Field("friendly_name") String friendlyName, @Field("location") String location,
                                                          @Field("ip") String ip, @Field("comments") String comments, @Field("pc") String pc);

    @GET("api/v1/pckeys/{id}/virusreport")
    Call<VirusReportAndServiceStatusResponse> getVirusReportAndServiceStatus(@Header("Authorization") String token, @Path("id") String keyId);

    // mobile security

    // cloud backup
    @GET("api/v1/desktopkeys")
    Call<GetDesktopKeysResponse> sendRequestToGetDesktopKeys(@Header("Authorization") String token);

    // dashboard and app control

    // asset tracker
}
