/*
 * OkHttp interceptor that stamps each outgoing request with client identity headers (an app tag,
 * version name, channel, OS release, device model and device id) and appends the stored user id
 * and token as query parameters. Build and channel values are read once into static fields when
 * the class loads. The device id, user id and token are read from UserDao on every request, so a
 * login or logout takes effect on the next call.
 */
package com.calverio.life.network.interceptor;

import android.os.Build;

import com.calverio.life.app.AppContext;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.Logger;
import com.calverio.life.util.TDevice;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * These values are captured at class load, so a later change to AppContext.channel is not seen
     * here.
     */
    public static String versionCode = TDevice.getVersionName();
    public static String channel = AppContext.channel;
    public static String release = "Android" + Build.VERSION.RELEASE;
    public static String model = Build.MODEL;
    public static final MediaType contentTypeJson = MediaType.parse("application/json");

    public HeaderInterceptor() {
        Logger.e("versionCode=" + versionCode + " channel=" + channel + " release=" + release + " model=" + model
                + " unique=" + "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String diviceId = UserDao.getDiviceId();

        Logger.e("versionCode=" + versionCode + " channel=" + channel + " release=" + release + " model=" + model
                + " unique=" + diviceId);

        String userId = UserDao.getUserId();
        String userToken = UserDao.getUserToken();

        // addQueryParameter appends rather than replaces, so a URL that already has customerId or
        // token ends up with two of each. A null id or token adds the bare parameter name with no
        // value.
        HttpUrl url = chain.request().url().newBuilder()
                .addQueryParameter("customerId", userId)
                .addQueryParameter("token", userToken)
                .build();
        // OkHttp rejects a null header value with an exception, so the device id and every static
        // field must be non-null here. addHeader also appends alongside any existing header of the
        // same name.
        Request request = chain.request().newBuilder()
                .addHeader("client-app", "htxq")
                .addHeader("client-version", versionCode)
                .addHeader("client-channel", channel)
                .addHeader("client-platform", release)
                .addHeader("client-terminal", model)
                .addHeader("client-unique", diviceId)
                .url(url)

                .build();



        return chain.proceed(request);
    }
}
