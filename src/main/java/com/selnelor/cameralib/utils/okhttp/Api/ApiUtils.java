/*
 * Builds one client for the app server on first use, with 15-second connect and read timeouts.
 * Gson turns JSON replies into objects, and the RxJava 2 adapter lets Api methods return
 * Observables. Every later call gets the same instance.
 */
package com.selnelor.cameralib.utils.okhttp.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app server (update check, slides, speech activation).
 */
public class ApiUtils {
    private static final String BASE_URL = "http://www.feedback-server.example/watch/";
    private static Api api;

    /**
     * Synchronized so two threads calling at once cannot each build a client; api stays null until
     * the first call.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
