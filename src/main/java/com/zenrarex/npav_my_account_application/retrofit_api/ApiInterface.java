package com.zenrarex.npav_my_account_application.retrofit_api;

// account
import com.zenrarex.npav_my_account_application.forget_password.CreateNewPasswordResponse;
import com.zenrarex.npav_my_account_application.forget_password.ForgetPasswordResponse;
import com.zenrarex.npav_my_account_application.main_activity.profile.UpdateEmailResponse;
import com.zenrarex.npav_my_account_application.sign_in.SignInRequestBody;
import com.zenrarex.npav_my_account_application.sign_in.SignInResponse;
import com.zenrarex.npav_my_account_application.sign_up.SignUpResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

// home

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
    @POST("api/v1/user/signin")
    Call<SignInResponse> signIn(@Body SignInRequestBody signInRequestBody);

    @FormUrlEncoded
    @POST("api/v1/user/signup")
    Call<SignUpResponse> signUp(@Field("name") String name, @Field("email") String email,
                                @Field("password") String password, @Field("mobile_number") String mobileNumber,
                                @Field("city") String city, @Field("district") String district);

    @FormUrlEncoded
    @POST("api/v1/user/forgotpassword")
    Call<ForgetPasswordResponse> forgetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("api/v1/user/changepassword")
    Call<CreateNewPasswordResponse> createNewPassword(@Field("email") String email, @Field("password") String password);

    /** Status "1" changed, "0" used by another account, "2" missing, "4" invalid email. */
    @FormUrlEncoded
    @POST("api/v1/user/updateemail")
    Call<UpdateEmailResponse> updateEmail(@Header("Authorization") String token, @Field("email") String email);

    // home

    // settings and tickets

    // PC keys

    // mobile security

    // cloud backup
    @GET("api/v1/desktopkeys")
    Call<GetDesktopKeysResponse> sendRequestToGetDesktopKeys(@Header("Authorization") String token);

    // dashboard and app control

    // asset tracker
}
