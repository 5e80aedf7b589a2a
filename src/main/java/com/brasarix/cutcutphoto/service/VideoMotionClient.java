package com.brasarix.cutcutphoto.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoMotionClient {
    /**
     * The system property "cutcut.removebg_url" points the app at another service, e.g. a stand-in on this machine.
     */
    public static final String BASE_URL = "https://removebg-service.example/";

    /**
     * Callbacks run on the main thread, where they may touch views.
     */
    public static Retrofit getClient(boolean retryOnConnectionFailure) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("cutcut.removebg_url", BASE_URL))
                .client(new OkHttpClient.Builder().retryOnConnectionFailure(retryOnConnectionFailure).build())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
