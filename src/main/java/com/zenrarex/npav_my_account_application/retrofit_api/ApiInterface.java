package com.zenrarex.npav_my_account_application.retrofit_api;

// account

// home
import com.zenrarex.npav_my_account_application.feedback.send_feedback.SendFeedbackResponse;
import com.zenrarex.npav_my_account_application.main_activity.profile.response.GetProfileResponse;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.AddKeyRequestBody;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.GetExpiryDateResponse;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.SendAddKeyResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

// settings and tickets

// PC keys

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
    @GET("api/v1/user/getprofilepic")
    Call<GetProfileResponse> getProfilePic(@Header("Authorization") String token);

    @POST("api/v1/keys/addkeyrequest")
    Call<SendAddKeyResponse> addKeyRequest(@Header("Authorization") String token, @Body AddKeyRequestBody addKeyRequestBody);

    @GET("api/v1/keys/getexpirydate/{npavkey}")
    Call<GetExpiryDateResponse> getExpiryDateForKey(@Path("npavkey") String npavKey, @Header("Authorization") String token);

    @FormUrlEncoded
    @POST("api/v1/feedback/send")
    Call<SendFeedbackResponse> sendFeedback(@Header("Authorization") String token, @Field("feedback") String feedback);

    // settings and tickets

    // PC keys

    // mobile security

    // cloud backup
    @GET("api/v1/desktopkeys")
    Call<GetDesktopKeysResponse> sendRequestToGetDesktopKeys(@Header("Authorization") String token);

    // dashboard and app control

    // asset tracker
}
