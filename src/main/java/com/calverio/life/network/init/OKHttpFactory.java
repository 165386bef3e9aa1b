/*
 * Enum singleton that builds one OkHttpClient in its constructor, with a 10 MB disk cache in the
 * app cache directory, the header and cache interceptors and 30-second timeouts. getOkHttpClient
 * returns that same instance to every caller.
 */
package com.calverio.life.network.init;

import com.calverio.life.app.AppContext;
import com.calverio.life.network.interceptor.HeaderInterceptor;
import com.calverio.life.network.interceptor.MyCacheInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * 两个 Retrofit 客户端 (RetrofitClient, RetrofitClient2) 共用的 OkHttpClient:
 * HeaderInterceptor 给每个请求加上 customerId/token 参数和 client-* 请求头,
 * MyCacheInterceptor 改写 Cache-Control (有网 max-age 90 秒, 无网从缓存取).
 */
public enum OKHttpFactory {
    /**
     * The JVM builds the single constant once, on first use of the enum, with class-initialization
     * locking.
     */
    INSTANCE;

    /** 缓存大小 10M */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    /** 超时 30 秒 */
    private static final int TIMEOUT = 30;

    private final OkHttpClient okHttpClient;

    OKHttpFactory() {
        MyCacheInterceptor cacheInterceptor = new MyCacheInterceptor();
        // AppContext.instance() must already be set up when the enum is first touched, since the
        // cache directory comes from it.
        Cache cache = new Cache(new File(AppContext.instance().getCacheDir(), "HttpCache"), CACHE_SIZE);
        // The same cache interceptor is added at both levels: as an application interceptor it
        // sees every call, including ones answered from the cache, and as a network interceptor it
        // sees only responses coming from the server.
        okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
