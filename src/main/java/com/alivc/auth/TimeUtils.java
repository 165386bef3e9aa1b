/*
 * Parses fixed-pattern expiry strings and produces current timestamps, optionally adjusted by the
 * offset between the device clock and an NTP server. getServerDiffTime queries the server up to
 * three times and caches the last good offset in a static field, which getUTCTimestampWithNtpDiff
 * reads. The manager instead passes its own copy of the offset to getUTCTimestampWithServerDiff.
 */
package com.alivc.auth;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    private static final String NTP_HOST_URL = "time.pool.aliyun.com";

    private static final String UTC_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * 当设置了网络超时后，请求NTP地址的总耗时将不超过 MAX_REQUEST_TIME * NTP_TIME_OUT_MILLISECOND(毫秒)
     */
    private static final int NTP_TIME_OUT_MILLISECOND = 1000;
    private static final int MAX_REQUEST_TIME = 3;

    // 时间差
    private static long mServerDiffTime;

    /**
     * 将UTC格式字符串转换为Date对象
     * @param utcString UTC格式的时间对象
     * @return Date对象
     */
    @SuppressLint("SimpleDateFormat")
    public static Date getDateFromUTCString(String utcString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(UTC_TIME_FORMAT);
            // T and Z are quoted literals and no zone is set, so the fields are read in the
            // device's default zone. The timestamp methods subtract that zone's offset, which
            // keeps both values on one scale.
            return sdf.parse(utcString);
        } catch (Throwable ignore) {
            /** ignore */
        }
        // null stands for a null or malformed string; callers treat it as an invalid token or as
        // an expiry of 0.
        return null;
    }

    /**
     * 获取NTP服务器的标准时间
     * @return 毫秒
     */
    private static long getNtpServerTimestamp() {
        try {
            SntpClient sntpClient = new SntpClient();
            // 请求时间
            if (sntpClient.requestTime(NTP_HOST_URL, NTP_TIME_OUT_MILLISECOND)) {
                // 获取请求时间的时间戳。
                return sntpClient.getNtpTime();
            }
        } catch (Throwable e) {
            // ignore
        }

        // -1 covers both a failed request and an exception, and the caller's > 0 test rejects it.
        return -1;
    }

    /**
     * 获取本地时间与NTP服务器返回的时间的差值，请求失败时返回上一次的差值
     * @return 毫秒
     */
    public static long getServerDiffTime() {
        // 最多请求3次，成功一次即可
        for (int i = 0; i < MAX_REQUEST_TIME; i++) {
            long serverTime = getNtpServerTimestamp();
            if (serverTime > 0) {
                // Positive when the device clock runs ahead: a device time of 1000500 against a
                // server time of 1000000 gives 500.
                mServerDiffTime = System.currentTimeMillis() - serverTime;
                break;
            }
        }

        return mServerDiffTime;
    }

    /**
     * 获取UTC时间戳
     * @return 毫秒
     */
    public static long getUTCTimestamp() {
        try{
            Calendar cal = Calendar.getInstance();
            TimeZone mTimeZone = cal.getTimeZone();
            // 时间偏移量
            int offset = mTimeZone.getOffset(System.currentTimeMillis());
            // 当前时间戳
            long localTime = System.currentTimeMillis();
            // In a zone at +8 hours, the offset is 28800000, and it is taken off the device time.
            return localTime - offset;
        } catch (Exception ignore) {
            // ignore
        }

        return 0;
    }

    /**
     * 获取UTC时间戳，时区偏移量按NTP时间差修正后的时间计算
     * @return 毫秒
     */
    public static long getUTCTimestampWithNtpDiff() {
        try{
            Calendar cal = Calendar.getInstance();
            TimeZone mTimeZone = cal.getTimeZone();
            // 时间偏移量
            int offset = mTimeZone.getOffset(System.currentTimeMillis() - mServerDiffTime);
            // 当前时间戳
            long localTime = System.currentTimeMillis();
            return localTime - offset;
        } catch (Exception ignore) {
            // ignore
        }

        return 0;
    }

    /**
     * 获取UTC时间戳，时区偏移量按传入的时间差修正后的时间计算
     * @return 毫秒
     */
    public static long getUTCTimestampWithServerDiff(long serverDiffTimestamp) {
        try{
            Calendar cal = Calendar.getInstance();
            TimeZone mTimeZone = cal.getTimeZone();
            // 时间偏移量
            int offset = mTimeZone.getOffset(System.currentTimeMillis() - serverDiffTimestamp);
            // 当前时间戳
            long localTime = System.currentTimeMillis();
            return localTime - offset;
        } catch (Exception ignore) {
            // ignore
        }

        return 0;
    }
}
