/*
 * Wraps one shared OkHttp client in blocking helpers that send GET, JSON, text, form-encoded,
 * raw-file and multipart requests and return the response body as a string. The client is set up
 * once with 30-second connect, write and read timeouts. Each OkHttp helper builds a Request, runs
 * it with execute() on the calling thread and returns the body text on a 2xx status. On any other
 * status it closes the body and throws MyException.http with the code, and it maps timeouts
 * (mostly as 408), other I/O errors and other exceptions to MyException too. Some helpers add
 * client-* headers from static device fields, and the tag-taking ones label requests so
 * cancel(tag) can stop them, while getSyncJson posts through HttpURLConnection with its own
 * limits.
 */
package com.calverio.life.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;

import com.calverio.life.app.AppContext;
import com.calverio.life.app.MyException;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.TDevice;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * OKHttp常用工具类
 */
public class OkHttpUtil
{
    public static final String CONTENT_TYPE_STR = "application/x-www-form-urlencoded";
    /**
     * Every helper here except getSyncJson runs its calls through this one client, so its timeouts
     * and tag-based cancellation cover all of them. It is declared before the static block because
     * static initializers run in textual order, so the block below configures an existing client.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Body type for postSync(String), postSyncJson, the untagged JSONObject overload and the JSON
     * part of postSyncFilesForm.
     */
    public static final MediaType contentTypeJson = MediaType.parse("application/json");
    /**
     * Body type of the tagged String and JSONObject postSync overloads, while their untagged
     * counterparts send the same kind of argument as contentTypeJson.
     */
    public static final MediaType contentType = MediaType.parse("text/html; charset=utf-8");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Fallback type for file bodies: used for raw uploads and whenever getMimeType finds no type
     * for a file's extension.
     */
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream; charset=utf-8");
    /**
     * These device values are read once, when the class first loads, and are sent as client-*
     * headers by postSync(String), postSyncJson, getSync(url) and postSync(url, Map). Being public
     * and non-final, reassigning one changes the headers of every later request.
     */
    public static String versionCode = TDevice.getVersionName();
    public static String channel = AppContext.channel;
    /**
     * There is no space before the release, so a device reporting release "9" sends
     * client-platform "Android9".
     */
    public static String release = "Android" + android.os.Build.VERSION.RELEASE;
    public static String model = android.os.Build.MODEL;
    public static String unique = TDevice.getMAC();
    /**
     * Declared final with no initializer, so the static block must assign it exactly once;
     * postSyncFilesForm labels every uploaded file with it.
     */
    private static final MediaType MEDIA_TYPE_PNG;
    //设置超时提前条件
    static {
        // These limits apply to all calls through the shared client, so a stalled connect, upload
        // or download fails after 30 seconds. When that failure is a SocketTimeoutException, most
        // helpers report it with code 408.
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        MEDIA_TYPE_PNG = MediaType.parse("image/png");
    }
    /**
     * Posts param unchanged as a JSON body with the client-* headers and logs both the request and
     * the returned text. The caller must pass already serialized JSON, since nothing here checks
     * it.
     */
    public static String postSync(String url, String param) throws MyException
    {
        Logger.i("url:" + url);
        Logger.i("param:" + param);
        Logger.i("versionCode" + versionCode);
        Logger.i("channel" + channel);
        Logger.i("release" + release);
        Logger.i("model" + model);
        Logger.i("unique" + unique);
        try
        {
            // contentTypeJson carries no charset, so OkHttp encodes the string as UTF-8 and adds
            // that charset to the type it sends.
            RequestBody body = RequestBody.create(contentTypeJson, param);
            // OkHttp rejects a null header value with IllegalArgumentException, so a null device
            // field fails the call as MyException.run before anything is sent.
            Request request = new Request.Builder().url(url)
                    .addHeader("client-version", versionCode)
                    .addHeader("client-channel", channel)
                    .addHeader("client-platform", release)
                    .addHeader("client-terminal", model)
                    .addHeader("client_unique", unique)
                    .post(body).build();
            // execute() blocks the calling thread until the response headers arrive or a timeout
            // fires; Android refuses network access on the main thread, so callers need a worker
            // thread.
            Response response = mOkHttpClient.newCall(request).execute();
            // Only codes 200 through 299 count as success; a 404, for example, takes the else
            // branch and becomes MyException.http(404).
            if (response.isSuccessful())
            {
                // string() reads the whole body into memory and closes it, which releases the
                // connection, so a very large reply is held in full.
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {
                // The unread error body is closed before throwing so the connection is released
                // instead of staying held by an abandoned response.
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch (MyException e)
        {
            // Rethrown unchanged so the status built above is not wrapped again by the broader
            // clauses that follow.
            throw e;
        }
        catch (ConnectTimeoutException e)
        {
            // ConnectTimeoutException and SocketTimeoutException are both IOExceptions, so they
            // must be caught before the IOException clause. Both carry code 408, while other I/O
            // errors get MyException.io with no code.
            throw MyException.io(e,408);
        }
        catch (SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            // Everything else ends up here, such as an IllegalArgumentException from
            // Request.Builder.url for a string without an http or https scheme.
            throw MyException.run(e);
        }
    }

    /**
     * Serializes the map with GsonUtil and posts the result as JSON with the client-* headers.
     * Unlike postSync(String), it logs the request JSON but not the response text.
     */
    public static String postSyncJson(String url, Map param) throws MyException
    {
        Logger.i("url:" + url);
        try
        {
            String json = GsonUtil.toJson(param);
            Logger.i("json:"+json);
            RequestBody body = RequestBody.create(contentTypeJson, json);
            Request request = new Request.Builder().url(url)
                    .addHeader("client-version", versionCode)
                    .addHeader("client-channel", channel)
                    .addHeader("client-platform", release)
                    .addHeader("client-terminal", model)
                    .addHeader("client_unique", unique)
                    .post(body).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                return response.body().string();
            }
            else
            {
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch (MyException e)
        {
            throw e;
        }
        catch (ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }
    }
    /**
     * Posts the JSONObject's toString() text as JSON but sends none of the client-* headers. A
     * null param throws NullPointerException at the log line inside the try, and the last clause
     * wraps it as MyException.run.
     */
    public static String postSync(String url, JSONObject param) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Logger.i("param:" + param.toString());
            RequestBody body = RequestBody.create(contentTypeJson, param.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                return response.body().string();
            }
            else
            {
                response.body().close();
                throw MyException.http(response.code());
            }
        }
        catch (MyException e)
        {
            throw e;
        }
        catch (ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch(Exception e)
        {
            throw MyException.run(e);
        }
    }

    /**
     * Sends json as the body of a POST over HttpURLConnection rather than the shared OkHttp
     * client, so the client-* headers, the 30-second limits and cancel(tag) do not apply. It
     * returns the 2xx reply with its line breaks removed.
     */
    public static String getSyncJson(String urlPath, String json) throws MyException {

        HttpURLConnection conn= null;
        StringBuilder sb = new StringBuilder();
        byte[] data=null;
        try
        {
            // Encoding comes first so Content-Length can be the byte count rather than the
            // character count: "é" is one char but two UTF-8 bytes. A null json throws
            // NullPointerException here, outside the try that wraps errors below.
            data = json.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // These five-second connect and read limits are separate from the OkHttp client's; a
            // timeout surfaces as an exception that the generic catch turns into MyException.io.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");

            // 如果要以POST方式请求数据，需要设置下面两行代码
            conn.setDoOutput(true);//如果setDoOutput(true)那么系统将会把当前请求方式变成POST方式。
            conn.setRequestProperty("Content-Type", "application/json");

            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            // Opening the output stream connects and commits the request headers, so every
            // setRequestProperty call has to stay before this line.
            OutputStream outStream = conn.getOutputStream();
            //可以按照http协议在Header里面写任意的数据
            //当要post数据给服务器时需要将数据写到实体内容里，写实体内容时候通过HttpURLConnection的输出流来写
            outStream.write(data);
            outStream.flush();
            outStream.close();

            // Asking for the code waits for the status line; anything outside 200..299, such as
            // 500, throws MyException.http(500), which the next clause passes on unchanged.
            if (conn.getResponseCode() < 200 || conn.getResponseCode() >= 300) {
                throw MyException.http(conn.getResponseCode());
            }
            // InputStreamReader without a charset decodes with the platform default, and readLine
            // drops line terminators, so a reply with lines "a" and "b" comes back as "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            //将一行一行的数据从服务器读出然后添加到StringBuilder里面去
            String line;
            while((line = reader.readLine()) != null){
                sb.append(line);
            }
            reader.close();
        } catch (MyException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, including a malformed URL or a runtime exception, is wrapped as
            // MyException.io; no 408 code is assigned to timeouts on this path.
            throw MyException.io(e);
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, releasing the connection once the call is
                // over.
                conn.disconnect();
            }
        }

        return sb.toString();

    }
    /**
     * Plain GET with the client-* headers, logging each header value first; failure mapping
     * matches postSync(String).
     */
    public static String getSync(String url) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Logger.i("versionCode" + versionCode);
            Logger.i("channel" + channel);
            Logger.i("release" + release);
            Logger.i("model" + model);
            Logger.i("unique" + unique);
            Request request = new Request.Builder().url(url)
                    .addHeader("client-version", versionCode)
                    .addHeader("client-channel", channel)
                    .addHeader("client-platform", release)
                    .addHeader("client-terminal", model)
                    .addHeader("client_unique", unique).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                return response.body().string();
            }
            else
            {
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }
    }

    /**
     * Sends the map as an application/x-www-form-urlencoded body built by getRequestBody, with the
     * client-* headers. Each error branch also logs which kind of failure occurred before
     * rethrowing.
     */
    public static String postSync(String url, Map<String, String> paramsMap) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            RequestBody requestBody = getRequestBody(paramsMap);
            Request request = new Request.Builder().url(url)
                    .addHeader("client-version", versionCode)
                    .addHeader("client-channel", channel)
                    .addHeader("client-platform", release)
                    .addHeader("client-terminal", model)
                    .addHeader("client_unique", unique).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                return response.body().string();
            }
            else
            {
                response.body().close();
                throw MyException.http(response.code());
            }
        }

        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            Logger.i("error:cte,408"+e.getClass().getSimpleName());
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            Logger.i("error:ste, 408"+e.getClass().getSimpleName());
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            Logger.i("error:io(e)"+e.getClass().getSimpleName());
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            if(e instanceof MyException)
            {Logger.i("error:self");
                throw (MyException)e;
            }
            Logger.i("error:run");
            throw MyException.run(e);
        }
    }
    /**
     * Same flow as postSync(String) but typed text/html, without client-* headers, and tagged so
     * cancel(tag) can stop it. A cancelled execute() fails with an IOException, which surfaces as
     * MyException.io.
     */
    public static String postSync(String url, String param,Object tag) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Logger.i("param:" + param);
            RequestBody body = RequestBody.create(contentType, param);
            Request request = new Request.Builder().url(url).post(body).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch (MyException e)
        {
            throw e;
        }
        catch (ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }
    }
    /**
     * Tagged counterpart of postSync(String, JSONObject), typed text/html instead of JSON. On a
     * failed status it logs the code and response summary before closing the body.
     */
    public static String postSync(String url, JSONObject param,Object tag) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Logger.i("param:" + param.toString());
            RequestBody body = RequestBody.create(contentType, param.toString());
            Request request = new Request.Builder().url(url).post(body).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch (MyException e)
        {
            throw e;
        }
        catch (ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch(Exception e)
        {
            throw MyException.run(e);
        }
    }
    /**
     * Tagged GET without the client-* headers, catching only SocketTimeoutException and
     * IOException. A ConnectTimeoutException, being an IOException, becomes MyException.io without
     * 408. Unchecked exceptions such as an invalid URL leave the method unwrapped.
     */
    public static String getSync(String url,Object tag) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Request request = new Request.Builder().url(url).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
    }
    /**
     * Tagged form-encoded post without the client-* headers; its logging and error mapping match
     * postSync(String, Map).
     */
    public static String postSync(String url, Map<String, String> paramsMap,Object tag) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            RequestBody requestBody = getRequestBody(paramsMap);
            Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            Logger.i("error:cte,408"+e.getClass().getSimpleName());
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            Logger.i("error:ste, 408"+e.getClass().getSimpleName());
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            Logger.i("error:io(e)"+e.getClass().getSimpleName());
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            if(e instanceof MyException)
            {Logger.i("error:self");
                throw (MyException)e;
            }
            Logger.i("error:run");
            throw MyException.run(e);
        }
    }
    /**
     * Streams the file's bytes as the whole request body, typed application/octet-stream. A
     * missing file fails only when OkHttp opens it during the call, and that IOException is
     * reported as MyException.io.
     */
    public static String postSyncFile(String url, File file) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Request request = new Request.Builder().url(url).post(RequestBody.create(MEDIA_TYPE_STREAM, file)).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }
    }

    /**
     * Tagged variant of postSyncFile, so cancel(tag) can abort a long upload.
     */
    public static String postSyncFile(String url, File file,Object tag) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE_STREAM, file))
                    .tag(tag)
                    .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }
    }


    /**
     * Uploads one file as a multipart/form-data part named "img", typed from its extension.
     */
    public static String postSyncFileForm(String url, File file) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            String mimetype = getMimeType(file);
            Logger.i("mimetype:"+mimetype);
            // A null MIME type, from an unknown or missing extension, falls back to octet-stream:
            // "a.png" goes as image/png, "notes" as application/octet-stream.
            RequestBody fileBody = RequestBody.create(mimetype != null ? MediaType.parse(mimetype) : MEDIA_TYPE_STREAM, file);
            // No boundary is given, so MultipartBuilder chooses one and the body's own content
            // type carries it to the request.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("img", file.getName(), fileBody)
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }

    }

    /**
     * Sends param as a JSON form part whose name depends on tag, followed by each file as a
     * "files" part, all in one multipart request.
     */
    public static String postSyncFilesForm(String url, int tag, Map<String, String> param, List<File> file) throws MyException
    {
        try
        {
            String jsonParam = GsonUtil.toJson(param);
            Logger.i("json:"+jsonParam);

            Logger.i("url:" + url);
            // A fixed boundary puts this exact string into the body's multipart type; the header
            // added below repeats it, so both must be edited together.
            MultipartBuilder builde = new MultipartBuilder("----WebKitFormBoundary7MA4YWxkTrZu0gW");
            builde.type(MultipartBuilder.FORM);
            // A tag of 0 names the JSON part createUserBbsDTO and 1 names it createUserTalkDTO;
            // any other value sends only files. The null filename makes the part a plain field
            // rather than a file.
            if(tag==0)
            {
                builde.addFormDataPart("createUserBbsDTO",null, RequestBody.create(contentTypeJson, jsonParam));
            }
            else if(tag==1)
            {
                builde.addFormDataPart("createUserTalkDTO",null, RequestBody.create(contentTypeJson, jsonParam));
            }
            // Each file, whatever its real format, is typed image/png and added under the one name
            // "files", in list order. A null list throws NullPointerException, wrapped as
            // MyException.run. With no JSON part and an empty list, MultipartBuilder.build() has
            // no parts and throws IllegalStateException, also wrapped as MyException.run.
            for(File f : file)
            {
                builde.addFormDataPart("files", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
            }
            RequestBody requestBody = builde.build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type","multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                    .post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(ConnectTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
        catch (Exception e)
        {
            throw MyException.run(e);
        }

    }

    /**
     * Builds a multipart form with every paramMap entry as a text field, then every filesMap entry
     * as a file read from the path in its value, each under the entry's key.
     */
    public static String postSyncFileForm(String url, Map<String, String> paramMap, Map<String, String> filesMap) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            MultipartBuilder builde = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> entry : paramMap.entrySet())
            {
                Logger.i("param: key" + entry.getKey() + " value:" + entry.getValue());
                builde.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : filesMap.entrySet())
            {
                Logger.i("param: key" + entry.getKey() + " value:" + entry.getValue());
                // The value is read as a path: key "avatar" with "/sdcard/a.jpg" becomes part
                // avatar, filename a.jpg, typed image/jpeg.
                File f = new File(entry.getValue());
                String mimetype = getMimeType(f);
                RequestBody fileBody = RequestBody.create(mimetype != null ? MediaType.parse(mimetype) : MEDIA_TYPE_STREAM, f);
                builde.addFormDataPart(entry.getKey(), f.getName(), fileBody);
            }
            RequestBody requestBody = builde.build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i(":"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {throw e;}
        catch(IOException e)
        {Logger.i(": error "+e.getMessage(), e);
            // This helper has no 408 branch and maps even non-I/O exceptions to MyException.io,
            // logging the message and stack trace of each.
            throw MyException.io(e);
        }
        catch(Exception e)
        {Logger.i(": error "+e.getMessage(), e);
            throw MyException.io(e);
        }

    }

    /**
     * Tagged single-file upload whose part is named "image", not "img". With no
     * ConnectTimeoutException or generic clause, a connect timeout becomes MyException.io without
     * 408, and unchecked exceptions propagate unwrapped.
     */
    public static String postSyncFileForm(String url, File file,Object tag) throws MyException
    {
        try
        {
            Logger.i("url:" + url);
            String mimetype = getMimeType(file);
            Logger.i("mimetype:"+mimetype);
            RequestBody fileBody = RequestBody.create(mimetype != null ? MediaType.parse(mimetype) : MEDIA_TYPE_STREAM, file);
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("image", file.getName(), fileBody)
                    .build();
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful())
            {
                String str = response.body().string();
                Logger.i("result:" + str);
                return str;
            }
            else
            {Logger.i("response:"+response.code()+"  "+response.toString());
                response.body().close();
                throw  MyException.http(response.code());
            }
        }
        catch(MyException e)
        {
            throw e;
        }
        catch(SocketTimeoutException e)
        {
            throw MyException.io(e,408);
        }
        catch (IOException e)
        {
            throw MyException.io(e);
        }
    }
    /**
     * Adds one form field per entry, in the map's iteration order: a LinkedHashMap holding page=1
     * then pageSize=6 yields the body page=1&pageSize=6, with FormEncodingBuilder doing the
     * encoding.
     */
    private static RequestBody getRequestBody(Map<String, String> paramsMap)
    {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet())
        {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
    /**
     * 根据Tag取消请求
     */
    public static void cancel(Object tag) {
        // Cancels queued or running calls on the shared client whose tag matches. The blocked
        // execute() in the calling thread then fails with an IOException, which its helper reports
        // as MyException.io.
        mOkHttpClient.cancel(tag);
    }
    private static String getExtension(File f)
    {
        String ext = "";
        String name = f.getName();
        int index = name.lastIndexOf(".");
        // Requiring index > 0 skips a leading dot: "photo.jpg" gives "jpg", "a.tar.gz" gives "gz",
        // and both ".hidden" and "notes" give "".
        if (index > 0)
        {
            ext = name.substring(index + 1);
        }
        return ext;
    }
    // File -> String
    public static String getMimeType(File file)
    {
        // Returns null when the extension is empty or unknown to Android's MimeTypeMap, and the
        // upload helpers treat that null as application/octet-stream.
        String extension = getExtension(file);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    // 网络是否有效
    public static boolean isNetworkOn() {
        // Reports only whether Android lists an active network that claims to be available, not
        // whether any server answers. It returns false when the service or the active network is
        // missing, logging only the first case.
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
         else  {
             Logger.e("未获得网络状态");  
         }  
         return result;  
    }
    // builderUrl 动态构建url地址
    public static String buildUrl(String path, String... params)
    {
        StringBuilder builder = new StringBuilder("http://app.example/servlet");
        if (!path.startsWith("/"))
        {
            builder.append("/");
        }
        builder.append(path);
        if (!path.endsWith("/"))
        {
            builder.append("/");
        }
        // Params are appended as given, without URL encoding, separated by slashes with none after
        // the last.
        for (int i = 0; i < params.length; i++)
        {
            builder.append(params[i]);
            if (i != params.length - 1)
            {
                builder.append("/");
            }
        }
        // Removes a single trailing slash, the one left by the path when there are no params or
        // when the last param is empty.
        if(builder.charAt(builder.length() - 1)=='/')
        {
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }
    // getParamString 例：将Map类型格式化为 page=1&pageSize=6 形式，以备Post、Get方式传递
    public static String getParamString(Map<String, String> paramsMap)
    {
       // Keys are appended as given and only values are URL-encoded; the map's iteration order
       // sets the field order.
       StringBuffer sf = new StringBuffer();
       for (Map.Entry<String, String> entry : paramsMap.entrySet())
       {
          sf.append(entry.getKey());
          sf.append("=");
          // URLEncoder uses form encoding, so a value "a b&c" becomes "a+b%26c" and cannot break
          // the & separators.
          sf.append(encodeParam(entry.getValue()));
          sf.append("&");
       }
       // Drops the & after the last pair; an empty map skips this and returns "".
       if(sf.length()>0)
       {
           sf.deleteCharAt(sf.length()-1);
       }
       return sf.toString();
     }
    private static String encodeParam(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Java platforms are required to support UTF-8, so this fallback to the raw value is
            // not expected to run.
            return value;
        }
    }
}
