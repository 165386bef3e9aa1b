package com.calverio.life.network.interceptor;

import com.calverio.life.app.AppContext;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        boolean networkAvailable = NetUtil.checkNetworkAvailable(AppContext.instance());
        //无网络时，从缓存获取数据
        if (!networkAvailable) {
            // With FORCE_CACHE, OkHttp does not use the network; when nothing is cached it answers
            // with a 504 rather than throwing.
            request = request.newBuilder().
                    cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        // Offline, this header is always present because of the FORCE_CACHE rewrite, but only the
        // online branch below uses the derived value.
        String headerCacheControl = request.header("Cache-Control");
        String cacheControl = headerCacheControl;
        if (StringUtils.isNotBlank(headerCacheControl)) {
            //请求带有缓存控制头，沿用该设置
            Logger.i("MyCacheInterceptor", "走缓存");
        } else {
            Logger.i("MyCacheInterceptor", "不走缓存");
            // Example: an online request with no Cache-Control header gets a response header of
            // "no-cache, max-age=90".
            cacheControl = "no-cache";
        }

        if (networkAvailable) {
            String str = request.cacheControl().toString();
            int maxAge = 90;
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl + ", max-age=" + maxAge)
                    .build();
        } else {
            Logger.e("MyCacheInterceptor", "没有网络的缓存设置");
            // 60 * 60 = 3600 seconds, one hour.
            int maxTime = 60 * 60;
            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxTime)
                    .removeHeader("Pragma")
                    .build();
        }

    }
}
