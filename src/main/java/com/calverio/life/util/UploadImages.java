/*
 * Uploads a list of image files in one multipart/form-data POST over HttpURLConnection and returns
 * the response text. Each non-null file becomes a part named "data" carrying its file name and an
 * image/jpg type, copied in 1024-byte chunks, and a closing boundary follows the last part. The
 * result is the response body on HTTP 200, the status code as text on any other code, and "failed"
 * when the URL is malformed or any I/O step throws.
 */
package com.calverio.life.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 多图片二级制文件上传工具类
 *
 */
public class UploadImages {

    private static final String TAG = "uploadFile";
    /**
     * Applied to both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Appears in the Content-Type header and in every delimiter line of the body; both must match.
     */
    private static final String BOUNDARY = "FlPm4LpSXsE"; // 上传时使用的包的边界
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";


    /**
     * android上传文件到服务器
     *
     * @param format       需要上传的文件
     * @param RequestURL   请求的url
     * @return 返回响应的内容
     */
    public static String uploadFile(List<File> format, String RequestURL) {
        // Stays "failed" if an exception is caught before a response code is read.
        String result = "failed";
        HttpURLConnection conn = null;
        DataOutputStream dos = null;

        try {
            URL e = new URL(RequestURL);
            conn = (HttpURLConnection) e.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            OutputStream outputSteam = conn.getOutputStream();
            dos = new DataOutputStream(outputSteam);
            // The buffer starts as "--" plus the boundary without a line end; each part then adds
            // the line end before its headers.
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            InputStream is = null;
            // The list must not be null; an empty list writes only the line end and closing
            // delimiter, giving the body "\r\n--FlPm4LpSXsE--\r\n".
            for (File file : format) {
                // Null entries are skipped and produce no part.
                if (file != null) {
                    sb.append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"data\";"
                            + "filename=\"" + file.getName() + "\"" + LINE_END);
                    sb.append("Content-Type: image/jpg" + LINE_END);
                    sb.append(LINE_END);

                    dos.write(sb.toString().getBytes());
                    // The buffer is reset and preloaded with "\r\n--" plus the boundary, which
                    // opens the next part; after the last file this text is never written, and the
                    // closing delimiter below replaces it.
                    sb.setLength(0);
                    sb.append(LINE_END);
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    is = new FileInputStream(file);
                    try {
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                    } finally {
                        // Each file stream is closed right after its copy, even if a write fails.
                        is.close();
                    }
                }
            }

            if (is != null) {
                is.close();
            }

            // Ends the last file's data and then writes "--" plus the boundary plus "--", which
            // marks the end of the multipart body.
            dos.write(LINE_END.getBytes());
            byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                    .getBytes();
            dos.write(endData);
            dos.flush();
            // Waits for the server's response, so all body bytes must be written and flushed
            // first.
            int res = conn.getResponseCode();
            Log.e(TAG, "response code:" + res);
            if (res == 200) {
                StringBuffer responseText = new StringBuffer();
                // readLine drops line breaks, so a multi-line response body is returned joined
                // with no separators.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        responseText.append(line);
                    }
                } finally {
                    reader.close();
                }
                result = responseText.toString();
            } else {
                // A non-200 status becomes its number as text, for example 500 gives "500".
                result = res + "";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the data stream also closes the connection's output stream; disconnect then
            // releases the connection whether or not the upload succeeded.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
