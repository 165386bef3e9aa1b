/*
 * Holds a second process-wide Retrofit instance, built once when the enum constant is first used.
 * It has the same shared OkHttp client and Gson date pattern as RetrofitClient and differs only in
 * its base URL host, so services built from it go to that other host.
 */
package com.calverio.life.network.init;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitClient2 {
    INSTANCE;

    private final Retrofit retrofit;

    RetrofitClient2() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Gson gson = gsonBuilder.create();
        retrofit = new Retrofit.Builder()
                .client(OKHttpFactory.INSTANCE.getOkHttpClient())
                .baseUrl("http://app.flowerapp.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
