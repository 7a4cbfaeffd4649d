package com.zenrarex.npav_my_account_application.retrofit_api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    /**
     * Built lazily on the first call and then reused, so the client, timeouts and base URL from
     * the first call apply to every later caller.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance()
    {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
         // The OkHttpClient above is only used when this branch runs.
         if (retrofit == null)
         {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://myaccount.acmeguard.example/")
                    .client(client)
                     .addConverterFactory(GsonConverterFactory.create())
                     .build();
         }
         return retrofit;
    }
}
