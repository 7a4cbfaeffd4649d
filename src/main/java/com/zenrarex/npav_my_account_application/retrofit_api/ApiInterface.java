package com.zenrarex.npav_my_account_application.retrofit_api;

// account

// home

// settings and tickets

// PC keys

// mobile security

// cloud backup
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;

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
import retrofit2.http.Url;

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

    // dashboard and app control
    @GET("api/v1/keyslog")
    Call<GetKeysLogResponse> getKeysLog(@Header("Authorization") String token);

    @GET("api/v1/chartpoints")
    Call<GetPointsOfChartResponse> getPointsOfChart(@Header("Authorization") String token);

    @GET("api/v1/warrantysummary")
    Call<GetWarrantyPeriodSummaryInfoResponse> getWarrantyPeriodSummaryInfoList(@Header("Authorization") String token);

    /** url is "api/apps_v1/control/getappdataand/<page size>/<offset>". */
    @POST
    Call<AppControlResponse> getAppData(@Url String url, @Header("Authorization") String token, @Body AppControRequestBody appControRequestBody);

    @GET("api/apps_v1/control/blockprocessinfo/{npavkey}/{limit}/{offset}")
    Call<GetBlockProcessInfoResponse> getBlockProcessInfoDetails(@Header("Authorization") String token, @Path("npavkey") String npavKey, @Path("limit") int limit, @Path("offset") int offset);

    /** url is "api/apps_v1/control/userlist/<key id>". */
    @GET
    Call<GetUserNameListResponse> getUserNameList(@Url String url, @Header("Authorization") String token);

    @POST("api/apps_v1/control/appstatus")
    Call<GetAppStatusResponse> getAppStatus(@Header("Authorization") String token, @Body GetAppStatusRequestBody getAppStatusRequestBody);

    @POST("api/apps_v1/control/blockmultiuser")
    Call<BlockMultiUserResponse> blockMultiUser(@Header("Authorization") String token, @Body BlockMultiuserRequestBody blockMultiuserRequestBody);

    @POST("api/apps_v1/control/blockapp")
    Call<BlockProcessResponse> blockApp(@Header("Authorization") String token, @Body BlockProcessRequestBody blockProcessRequestBody);

    // asset tracker
}
