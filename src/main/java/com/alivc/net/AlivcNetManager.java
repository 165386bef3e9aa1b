/*
 * Runs signed HTTP/HTTPS GET and raw POST requests on one ten-thread scheduled pool and reports
 * each outcome through an HttpResponse listener. httpRequestGet builds a signed URL from the
 * public-parameter and signing holders under the instance lock. A pool task then sends it through
 * doHttpsGet or doHttpGet, which hand listener calls back to the pool through postToListener.
 * httpRequestPost sends its body unchanged through doHttpsPost or doHttpPost, which call the
 * listener on the worker thread itself. Each constructor also schedules a clock-offset task every
 * 5 seconds, and requests made after release() returns are dropped with no callback.
 */
package com.alivc.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * alivc http request client.
 **/
public class AlivcNetManager {
    public static String ERROR_STR = "ResponseStr";
    public static String STATUS_CODE = "StatusCode";

    private static String TAG = "AlivcNetManager";

    private static final int HTTP_UNKNOWN_ERROR = -1;
    /**
     * Used for both the connect timeout and the read timeout, so one request can wait up to 10 s
     * to connect and then up to 10 s more for each read.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;// ms

    public interface HttpResponse {
        void onSendSucResponse(String response);
        void onSendFail(int statusCode, String response);
    }

    /**
     * Core size of the pool that runs request tasks, listener callbacks and the periodic clock
     * task alike.
     */
    private static final int THREAD_POOL_DEFAULT_SIZE = 10;
    private ScheduledExecutorService mExecutorService = null;

    private AlivcPublicParams publicParamTool = null;
    private HttpParamsUtil httpParamsTool = null;

    /**
     * Static, so it is shared by every instance; only doHttpGet reads it, and only for plain-HTTP
     * GETs.
     */
    private static boolean sDailyMode;

    /**
     * Local clock minus NTP clock in milliseconds, shared by all instances; it keeps its last
     * value when a sync round gets no answer.
     */
    protected static long mServerDiffTime;
    private static final int NTP_TIME_OUT_MILLISECOND =  1000;

    /**
     * Scheduled by each constructor at a fixed 5000 ms rate from time zero, and it keeps repeating
     * until release() shuts the pool down.
     */
    private Runnable mServerTimeTask = new Runnable() {

        @Override
        public void run() {

            // Up to three tries per round, each capped at NTP_TIME_OUT_MILLISECOND, so a round
            // with no answer blocks a pool thread for about 3 s.
            for (int i = 0; i < 3; i++) {
                long serverTime = getTimeFromNtpServer("time.pool.aliyun.com");
                if (serverTime > 0) {
                    // Example: local time 1,000,500 and server time 1,000,000 give a difference of
                    // 500, which means the local clock is 500 ms ahead.
                    mServerDiffTime = System.currentTimeMillis() -  serverTime;
                    break;
                }
            }

        }
    };

    /**
     * Returns the NTP time in milliseconds, or -1 when the request fails; the caller treats any
     * value that is not positive as a failure.
     */
    private long getTimeFromNtpServer(String server) {

        long serverTime = -1;
        AlivcSntpClient sntpClient = new AlivcSntpClient();

        if (sntpClient.requestTime(server, NTP_TIME_OUT_MILLISECOND)) {
            serverTime = sntpClient.getNtpTime();
        }

        return serverTime;
    }

    /**
     * Affects only later doHttpGet calls; it changes Host headers and a process-wide system
     * property.
     */
    public static void setDailyMode(boolean enable) {
        sDailyMode = enable;
    }

    /**
     * Switches debug logging for LogUtil as a whole, not only for this instance.
     */
    public static void setLogEnable(boolean enable) {
        if (enable) {
            LogUtil.enalbeDebug();
        } else {
            LogUtil.disableDebug();
        }
    }

    /**
     * Builds both parameter holders with null credentials, then starts the pool and the clock
     * task.
     */
    public AlivcNetManager() throws IllegalArgumentException {
        publicParamTool = new AlivcPublicParams(null);
        httpParamsTool = new HttpParamsUtil(null);
        mExecutorService = new ScheduledThreadPoolExecutor(THREAD_POOL_DEFAULT_SIZE);
        mExecutorService.scheduleAtFixedRate(mServerTimeTask,0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Rejects a null secret before it makes any holder or starts the pool, so a failed call leaves
     * no thread running.
     */
    public AlivcNetManager(String secret) throws IllegalArgumentException {
        if (secret == null) {
            throw new IllegalArgumentException("Illegal secretKey");
        }

        publicParamTool = new AlivcPublicParams(null);
        httpParamsTool = new HttpParamsUtil(secret);
        mExecutorService = new ScheduledThreadPoolExecutor(THREAD_POOL_DEFAULT_SIZE);
        mExecutorService.scheduleAtFixedRate(mServerTimeTask,0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Both key and secret are required; the key goes into the public parameters and the secret
     * into the signing holder.
     */
    public AlivcNetManager(String key,String secret) throws IllegalArgumentException {
        if (key == null || secret == null) {
            throw new IllegalArgumentException("Illegal sts");
        }

        publicParamTool = new AlivcPublicParams(key);
        httpParamsTool = new HttpParamsUtil(secret);
        mExecutorService = new ScheduledThreadPoolExecutor(THREAD_POOL_DEFAULT_SIZE);
        mExecutorService.scheduleAtFixedRate(mServerTimeTask,0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Validation happens in refreshSts() before the pool and sync task are started.
     */
    public AlivcNetManager(String key,String secret,String token,String expireTime) throws IllegalArgumentException {
        // refreshSts must run first: if it throws, the pool is never created and no clock task
        // starts.
        refreshSts(key, secret, token, expireTime);

        mExecutorService = new ScheduledThreadPoolExecutor(THREAD_POOL_DEFAULT_SIZE);
        mExecutorService.scheduleAtFixedRate(mServerTimeTask,0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Token is required but expireTime may be null. Validation runs before the lock, so a bad call
     * leaves the current credentials as they were.
     */
    public void refreshSts(String key, String secret, String token, String expireTime) throws IllegalArgumentException {
        if (key == null || secret == null || token == null) {
            throw new IllegalArgumentException("Illegal sts");
        }

        // Both holders are replaced inside the same lock that httpRequestGet uses to read them, so
        // a URL is never signed with a key from one pair and a secret from another.
        synchronized (this) {
            publicParamTool = new AlivcPublicParams(key, token, expireTime);
            httpParamsTool = new HttpParamsUtil(secret);
        }
    }

    public void release() {
        if (mExecutorService != null) {
            try {
                // shutdown() lets tasks already queued finish and, by the library's default
                // policy, cancels the periodic clock task.
                mExecutorService.shutdown();
            } catch (Exception e) {
                 // ignore
            }
        }

        // Cleared after shutdown so that the request methods and the callback paths see null and
        // stop using the pool.
        mExecutorService = null;
    }

    /**
     * Applies to the holder in use now; a later refreshSts swaps in a new holder object.
     */
    public void setSpecifiedVersion(String version) {
        publicParamTool.setSpecifiedVersion(version);

    }

    public void httpRequestGet(final String server, final Map<String, String> params,
                                        final HttpResponse respListener) {
        final String getUrl;
        // The holders are read under the lock because refreshSts may replace them from another
        // thread.
        synchronized (this) {
            Map<String, String> publicParams = publicParamTool.getParams();
            getUrl = httpParamsTool.getFinalUrl(server, "GET", publicParams, params);
        }

        // Checked after the URL is built; a released manager returns without calling the listener.
        if (mExecutorService == null) {
            return;
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                // The scheme is tested on the caller's server string, not on the signed URL; a
                // server with neither prefix gets no request and no callback.
                if (server.startsWith("https://")) {
                    doHttpsGet(getUrl, respListener);
                } else if (server.startsWith("http://")) {
                    doHttpGet(getUrl, respListener);
                }
            }
        });
    }

    /**
     * The body is not signed and no public parameters are added; it is written as given.
     */
    public void httpRequestPost(final String server, final String data, final HttpResponse response) {
        if (mExecutorService == null) {
            return;
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (server.startsWith("https://")) {
                    doHttpsPost(server, data, response);
                } else if (server.startsWith("http://")) {
                    doHttpPost(server, data, response);
                }
            }
        });
    }

    /**
     * Runs a listener callback on the pool when it is still available, otherwise on the calling
     * thread.
     */
    private void postToListener(Runnable callback) {
        // The field is read once into a local, so a concurrent release() that nulls it cannot
        // cause a null dereference between the check and the execute.
        ScheduledExecutorService executor = mExecutorService;
        if (executor != null) {
            try {
                executor.execute(callback);
                return;
            } catch (RejectedExecutionException ignored) {
                // pool already shut down, deliver on this thread
            }
        }
        // This is reached when the pool is gone or rejected the task, so the listener is still
        // called exactly once.
        callback.run();
    }

    /**
     * Runs on a pool thread. Success, HTTP error and exception paths each notify the listener
     * once, through postToListener when the pool exists and directly otherwise.
     */
    private void doHttpsGet(final String getUrl, final HttpResponse respListener) {
        LogUtil.d(TAG, "Https Get : " + getUrl);

        HttpsURLConnection conn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            URL url = new URL(getUrl);
            // When the URL does not open as HTTPS, the failure is posted to the pool and the
            // method returns before any request is sent.
            if (!(url.openConnection() instanceof HttpsURLConnection) && respListener != null
                    && mExecutorService != null) {
                   mExecutorService.execute(new Runnable() {
                       @Override
                       public void run() {
                           respListener.onSendFail(HTTP_UNKNOWN_ERROR, "url illegal !");
                       }
                   });
                return;
            }

            // openConnection is called a second time here; the object used for the request is this
            // one, not the one tested above.
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            conn.connect();

            StringBuilder sb = new StringBuilder();
            String str;

            // Only 200 counts as success; any other code, including other 2xx codes, goes to
            // onSendFail with that code.
            final int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);

                // readLine drops line endings, so a body of "a\nb" reaches the listener as "ab".
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                LogUtil.d(TAG, "Https Get Success: " + sb.toString());

                final StringBuilder succSb = sb;

                if (mExecutorService != null && respListener != null) {
                    postToListener(new Runnable() {
                        @Override
                        public void run() {
                            respListener.onSendSucResponse(succSb.toString());
                        }
                    });
                } else {
                    if (respListener != null) {
                        respListener.onSendSucResponse(sb.toString());
                    }
                }

            } else {
                is = conn.getErrorStream();
                // getErrorStream can return null when there is no error body; the listener then
                // gets the status code with an empty string.
                if (is != null) {
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                }

                while (br != null && (str = br.readLine()) != null) {
                    sb.append(str);
                }

                LogUtil.d(TAG, "Https Get failed: " + sb.toString());

                if (mExecutorService != null && respListener != null) {
                    final StringBuilder finalSb = sb;
                    postToListener(new Runnable() {
                        @Override
                        public void run() {
                            respListener.onSendFail(responseCode, finalSb.toString());
                        }
                    });
                } else {
                    if (respListener != null) {
                        respListener.onSendFail(responseCode, sb.toString());
                    }
                }

            }

        } catch (Exception e) {
            // The exception's message may be null, and the listener gets exactly that with
            // HTTP_UNKNOWN_ERROR (-1).
            LogUtil.d(TAG, "Https Get exception: " + e.getMessage());
            if (mExecutorService != null && respListener != null) {
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        respListener.onSendFail(HTTP_UNKNOWN_ERROR, e.getMessage());
                    }
                });
            } else {
                if (respListener != null) {
                    respListener.onSendFail(HTTP_UNKNOWN_ERROR, e.getMessage());
                }
            }
        } finally {
            // Each close is guarded on its own, so a failure closing one stream does not skip the
            // others or the disconnect.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Static, so it cannot reach the pool; every listener call here runs on the worker thread that
     * runs the request.
     */
    private static void doHttpsPost(final String server, final String data, final HttpResponse response) {

        HttpsURLConnection conn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            URL url = new URL(server);

            // A non-HTTPS URL is reported as "illegal url" with -1 before any body is written.
            if (!(url.openConnection() instanceof HttpsURLConnection) && response != null) {
                response.onSendFail(HTTP_UNKNOWN_ERROR, "illegal url");
                return;
            }

            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);

            conn.setDoOutput(true);
            conn.setDoInput(true);

            // getOutputStream opens the connection and the body is sent using the platform default
            // charset; a null data throws, and the catch block reports it as -1.
            OutputStream toServer = conn.getOutputStream();
            toServer.write(data.getBytes());

            // The connection is already open once the output stream is obtained, so this call
            // changes nothing.
            conn.connect();

            StringBuilder sb = new StringBuilder();
            String str;
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);

                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                if (response != null) {
                    response.onSendSucResponse(sb.toString());
                }

            } else {
                is = conn.getErrorStream();
                // With no error body the failure is reported with an empty string.
                if (is != null) {
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                }
                while (br != null && (str = br.readLine()) != null) {
                    sb.append(str);
                }
                if (response != null) {
                    response.onSendFail(responseCode, sb.toString());
                }
            }



        } catch (Exception e) {
            LogUtil.d(TAG, "Http post exception: " + e.getMessage());
            if (response != null) {
                response.onSendFail(HTTP_UNKNOWN_ERROR, e.getMessage());
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }

            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Plain-HTTP version of doHttpsGet with the same callback routing, plus Host-header handling
     * in daily mode.
     */
    private void doHttpGet(final String getUrl, final HttpResponse respListener) {

        LogUtil.d(TAG, "Http Get : " + getUrl);

        // This JDK property lets restricted headers such as Host be set; it is process-wide and is
        // never reset here.
        if (sDailyMode) {
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            URL url = new URL(getUrl);
            if (!(url.openConnection() instanceof HttpURLConnection) && respListener != null) {
                respListener.onSendFail(HTTP_UNKNOWN_ERROR, "illegal url");
                return;
            }

            conn = (HttpURLConnection) url.openConnection();

            // Only URLs that contain one of the two fixed addresses get a Host override; every
            // other URL keeps the default header.
            if (sDailyMode) {
                if (getUrl.contains("100.67.64.48")) {
                    conn.setRequestProperty("Host", "vod.cn-hangzhou.aliyuncs.com");
                } else if (getUrl.contains("203.0.113.113")) {
                    conn.setRequestProperty("Host", "live.aliyuncs.com");
                }
            }

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            conn.connect();

            StringBuilder sb = new StringBuilder();
            String str;

            final int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);

                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                LogUtil.d(TAG, "Http Get Success: " + sb.toString());

                final StringBuilder succSb = sb;

                if (mExecutorService != null && respListener != null) {
                    postToListener(new Runnable() {
                        @Override
                        public void run() {
                            respListener.onSendSucResponse(succSb.toString());
                        }
                    });
                } else {
                    if (respListener != null) {
                        respListener.onSendSucResponse(sb.toString());
                    }
                }

            } else {
                is = conn.getErrorStream();
                if (is != null) {
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                }

                while (br != null && (str = br.readLine()) != null) {
                    sb.append(str);
                }

                LogUtil.d(TAG, "Http Get failed: " + sb.toString());

                final StringBuilder finalSb = sb;

                if (mExecutorService != null && respListener != null) {
                    postToListener(new Runnable() {
                        @Override
                        public void run() {
                            respListener.onSendFail(responseCode, finalSb.toString());
                        }
                    });
                } else {
                    if (respListener != null) {
                        respListener.onSendFail(responseCode, sb.toString());
                    }
                }

            }

        } catch (Exception e) {
            LogUtil.d(TAG, "Http Get exception: " + e.getMessage());

            if (mExecutorService != null && respListener != null) {
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        respListener.onSendFail(HTTP_UNKNOWN_ERROR, e.getMessage());
                    }
                });
            } else {
                if (respListener != null) {
                    respListener.onSendFail(HTTP_UNKNOWN_ERROR, e.getMessage());
                }
            }

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }

            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Plain-HTTP version of doHttpsPost, again static, with listener calls on the worker thread.
     */
    private static void doHttpPost(final String server, final String data, final HttpResponse response) {
        HttpURLConnection conn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            URL url = new URL(server);

            if (!(url.openConnection() instanceof HttpURLConnection) && response != null) {
                response.onSendFail(HTTP_UNKNOWN_ERROR, "illegal url");
                return;
            }

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);

            conn.setDoOutput(true);
            conn.setDoInput(true);

            OutputStream toServer = conn.getOutputStream();
            // Same charset and null handling as doHttpsPost: default platform encoding, and a null
            // body ends in onSendFail(-1, message).
            toServer.write(data.getBytes());

            conn.connect();

            StringBuilder sb = new StringBuilder();
            String str;
            int responseCode = conn.getResponseCode();


            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);

                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                if (response != null) {
                    response.onSendSucResponse(sb.toString());
                }

            } else {
                is = conn.getErrorStream();
                if (is != null) {
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                }

                // A missing error stream leaves br null, so the loop is skipped and the body stays
                // empty.
                while (br != null && (str = br.readLine()) != null) {
                    sb.append(str);
                }

                LogUtil.d(TAG, "Http Get failed: " + sb.toString());

                if (response != null) {
                    response.onSendFail(responseCode, sb.toString());
                }
            }

        } catch (Exception e) {
            LogUtil.d(TAG, "Http post exception: " + e.getMessage());

            if (response != null) {
                response.onSendFail(HTTP_UNKNOWN_ERROR, e.getMessage());
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }

            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }
 }
