/*
 * Blocking request helpers over one shared okhttp3 client for callers that run off the main
 * thread. Each public method logs the URL, builds a GET, JSON, form or multipart request, mostly
 * through builder so the client-* headers are attached, and passes it to execute. execute returns
 * the body for a 2xx status and turns every other outcome into a MyException: HTTP codes as
 * http(code), timeouts as io(e, 408), other I/O errors as io(e) and anything else as run(e).
 * isNetworkOn is a separate connectivity check.
 */
package com.calverio.life.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calverio.life.app.AppContext;
import com.calverio.life.app.MyException;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.TDevice;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OKHttp常用工具类 (okhttp3), network/MainPageTask 用的同步请求:
 * 与 net/utils/OkHttpUtil (okhttp 2.x) 相同的做法 —— 30 秒超时, client-* 请求头,
 * 2xx 返回响应体, 其余状态码和网络异常抛 MyException (由 AsyncTaskWrapper 映射为 ReturnStatus).
 */
public class OkHttpUtil
{
    /**
     * One client shared by every call, so connections and threads are pooled; it has no cache or
     * interceptors, and headers are added per request.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static final MediaType contentTypeJson = MediaType.parse("application/json");
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Used both in the multipart body and in the explicit Content-Type header, so the two always
     * carry the same boundary.
     */
    private static final String BOUNDARY = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
    /**
     * These header values are read once, when the class loads; for example release becomes
     * "Android" followed by the OS release string, such as "Android11".
     */
    public static String versionCode = TDevice.getVersionName();
    public static String channel = AppContext.channel;
    public static String release = "Android" + android.os.Build.VERSION.RELEASE;
    public static String model = android.os.Build.MODEL;
    public static String unique = TDevice.getMAC();

    /** 带 client-* 请求头的 Request.Builder */
    private static Request.Builder builder(String url)
    {
        return new Request.Builder().url(url)
                .addHeader("client-version", versionCode)
                .addHeader("client-channel", channel)
                .addHeader("client-platform", release)
                .addHeader("client-terminal", model)
                .addHeader("client_unique", unique);
    }

    /** 执行请求: 2xx 返回响应体, 否则按状态码/异常抛 MyException */
    private static String execute(Request request) throws MyException
    {
        try
        {
            Response response = mOkHttpClient.newCall(request).execute();
            // isSuccessful covers status codes 200 to 299.
            if (response.isSuccessful())
            {
                // string() reads the whole body and closes it.
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {
                Logger.i("response:" + response.code() + "  " + response.toString());
                // Closing the unread body before throwing frees its connection.
                response.body().close();
                throw MyException.http(response.code());
            }
        }
        catch (MyException e)
        {
            // Caught first so a MyException from the branch above passes through unchanged rather
            // than being wrapped again by the broader catches below.
            throw e;
        }
        catch (SocketTimeoutException e)
        {
            // Timeouts map to 408 so callers can tell them apart from other I/O errors; this catch
            // must come before IOException because SocketTimeoutException is a subclass of it.
            throw MyException.io(e, 408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            // Covers everything else, for example a runtime exception thrown while building or
            // reading the call.
            throw MyException.run(e);
        }
    }

    public static String getSync(String url) throws MyException
    {
        Logger.i("url:" + url);
        return execute(builder(url).build());
    }

    public static String getSync(String url, Object tag) throws MyException
    {
        Logger.i("url:" + url);
        // This overload builds the request without the client-* headers and attaches tag to it.
        return execute(new Request.Builder().url(url).tag(tag).build());
    }

    /** JSON 请求体 (原样发送 param) */
    public static String postSync(String url, String param) throws MyException
    {
        Logger.i("url:" + url);
        Logger.i("param:" + param);
        // param is sent exactly as given; nothing checks that it is JSON.
        RequestBody body = RequestBody.create(contentTypeJson, param);
        return execute(builder(url).post(body).build());
    }

    /** 表单请求体 (application/x-www-form-urlencoded) */
    public static String postSync(String url, Map<String, String> paramsMap) throws MyException
    {
        Logger.i("url:" + url);
        FormBody.Builder form = new FormBody.Builder();
        // paramsMap must be non-null, and so must each key and value, because FormBody.Builder.add
        // rejects nulls.
        for (Map.Entry<String, String> entry : paramsMap.entrySet())
        {
            form.add(entry.getKey(), entry.getValue());
        }
        return execute(builder(url).post(form.build()).build());
    }

    /** JSON 请求体 (param 转成 JSON, null 时为 "null") */
    public static String postSyncJson(String url, Map param) throws MyException
    {
        Logger.i("url:" + url);
        String json = GsonUtil.toJson(param);
        Logger.i("json:" + json);
        RequestBody body = RequestBody.create(contentTypeJson, json);
        return execute(builder(url).post(body).build());
    }

    /** 评价 / 申请的图片上传: multipart 表单, 每张图片一个 "files" 部分 (参数在 url 里) */
    public static String postSyncFilesFormAppraise(String url, List<File> files) throws MyException
    {
        Logger.i("url:" + url);
        // The fixed boundary replaces the random one okhttp would otherwise pick, so it matches
        // the header added below.
        MultipartBody.Builder multipart = new MultipartBody.Builder(BOUNDARY).setType(MultipartBody.FORM);
        for (File f : files)
        {
            // Every file goes under the same "files" field, labelled image/png whatever its real
            // format, with the file's own name.
            multipart.addFormDataPart("files", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        // The explicit Content-Type carries the same boundary as the body built above.
        Request request = builder(url)
                .addHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .post(multipart.build()).build();
        return execute(request);
    }

    // 网络是否有效
    public static boolean isNetworkOn() {
        // Stays false when the service is missing or there is no active network; it becomes true
        // only if the active network reports itself available.
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
            if (networkinfo != null)
            {
                result = networkinfo.isAvailable();
            }
        }
        else
        {
            Logger.e("未获得网络状态");
        }
        return result;
    }
}
