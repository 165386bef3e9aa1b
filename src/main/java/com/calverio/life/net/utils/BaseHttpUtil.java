/*
 * Blocking HTTP helpers over HttpURLConnection for the older endpoints. Each public method picks a
 * method and an optional form body and hands them to request. request logs the URL, sends any body
 * as UTF-8 and reads the whole response, but only for a 2xx status. Any exception or non-2xx
 * status comes back as an empty string instead of being thrown.
 */
package com.calverio.life.net.utils;

import com.calverio.life.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection 方式的请求工具类 (老接口用).
 * 出错时返回空串, 由 AsyncTaskWrapper 当作"返回数据为空"处理.
 */
public class BaseHttpUtil {

    private static final int TIME_OUT = 30 * 1000;

    /** GET 请求 */
    public static String getBaseHttpURLConnection(String urlPath) {
        return request(urlPath, "GET", null);
    }

    /** GET 请求 */
    public static String getSyncNew(String urlPath) {
        // Sends the same GET as getBaseHttpURLConnection.
        return request(urlPath, "GET", null);
    }

    /** DELETE 请求 */
    public static String deleteBaseHttpURLConnection(String urlPath) {
        return request(urlPath, "DELETE", null);
    }

    /** POST 表单请求 (application/x-www-form-urlencoded) */
    public static String postBaseHttpURLConnection(String urlPath, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The separator goes before every pair except the first; URLEncoder turns
                    // spaces into "+", so {a=1, b=x y} becomes a=1&b=x+y.
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");
                    // A null value still sends its key, as "key=".
                    if (entry.getValue() != null) {
                        body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            // An encoding failure keeps the pairs built so far, and the request is still sent.
            e.printStackTrace();
        }
        // A null or empty map still makes a POST, with an empty body, because the string passed on
        // is never null.
        return request(urlPath, "POST", body.toString());
    }

    private static String request(String urlPath, String method, String body) {
        Logger.i("url:" + urlPath);
        HttpURLConnection conn = null;
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod(method);
            // Only POST passes a body; GET and DELETE send no output and set no content headers.
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", OkHttpUtil.CONTENT_TYPE_STR);
                // The length is the count of UTF-8 bytes, which is what the stream writes, not the
                // count of characters.
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outStream = conn.getOutputStream();
                outStream.write(data);
                outStream.flush();
                outStream.close();
            }
            // Integer division accepts every code from 200 to 299; any other code skips reading
            // and returns "".
            if (conn.getResponseCode() / 100 == 2) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body comes back joined with
                    // no newlines.
                    sb.append(line);
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on success and after any exception, so the connection is always released
                // once it exists.
                conn.disconnect();
            }
        }
        Logger.i("result:" + sb);
        return sb.toString();
    }
}
