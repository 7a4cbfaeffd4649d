package com.zenrarex.npav_my_account_application.retrofit_api;

// account

// home

// settings and tickets

// PC keys

// mobile security

// cloud backup
import com.zenrarex.npav_my_account_application.npav_cloud.backup_details.GetBackupDetailsResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.cloud_details.GetCloudDetailsResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details.GetCloudResponse;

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

    // mobile security

    // cloud backup
    @GET("api/v1/desktopkeys")
    Call<GetDesktopKeysResponse> sendRequestToGetDesktopKeys(@Header("Authorization") String token);

    @GET("api/v1/cloud/getcloud/{npavkey}")
    Call<GetCloudResponse> getCloud(@Header("Authorization") String token, @Path("npavkey") String npavkey);

    @GET("api/v1/cloud/backups/{npavkey}")
    Call<GetBackupDetailsResponse> getCloudBackups(@Header("Authorization") String token, @Path("npavkey") String npavkey);

    @GET("api/v1/cloud/storage/{npavkey}")
    Call<GetCloudDetailsResponse> getCloudStorageDetails(@Header("Authorization") String token, @Path("npavkey") String npavkey);

    // dashboard and app control

    // asset tracker
}
