/*
 * Retrofit interface that uploads one file as a multipart POST with an Authorization header and
 * two text parts, "imgtag" and "imgcaption". The response body is parsed into
 * UploadInvoiceResponse.
 */
package com.zenrarex.npav_my_account_application.retrofit_api;

import com.zenrarex.npav_my_account_application.asset_tracker.upload_invoice_info.upload_invoice.UploadInvoiceResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface WebAPIService {
    @Multipart
    @POST
    Call<UploadInvoiceResponse> postFile(@Url String url,
                                         @Header("Authorization") String token,
                                         @Part MultipartBody.Part filePart,
                                         @Part("imgtag") RequestBody imageTag,
                                         @Part("imgcaption") RequestBody captionInfo);
}
