package com.zenrarex.npav_my_account_application.retrofit_api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    /**
     * Built lazily on the first call and then reused, so the client, timeouts and base URL from
     * the first call apply to every later caller. The system property "api.base.url", when set,
     * points it at another server.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient()
    {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
         // The OkHttpClient above is only used when this branch runs.
         if (retrofit == null)
         {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://myaccount.acmeguard.example/"))
                    .client(client)
                    // Callbacks run on the main thread, as Android's default executor posts them.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                     .addConverterFactory(GsonConverterFactory.create())
                     .build();
         }
         return retrofit;
    }
}
