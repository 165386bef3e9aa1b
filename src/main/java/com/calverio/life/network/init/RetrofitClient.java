package com.calverio.life.network.init;

import com.google.gson.e;
import com.google.gson.f;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum  RetrofitClient {
    INSTANCE;

    private final Retrofit retrofit;

    RetrofitClient() {
        f gsonBuilder = new f();
        gsonBuilder.a("yyyy-MM-dd'T'HH:mm:ssZ");
        e gson = gsonBuilder.a();
        retrofit = new Retrofit.Builder()
                .client(OKHttpFactory.INSTANCE.getOkHttpClient())
                .baseUrl("http://api.flowerapp.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
