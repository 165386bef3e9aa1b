/*
 * Builds the common request parameters: format, API version, access key, optional security token,
 * signature method and version, a timestamp and a random nonce. HttpParamsUtil then merges them
 * with business parameters, sorts them and signs them. An instance holds the credentials and the
 * version. Each getParams call returns a new map with a fresh timestamp and nonce. The static
 * helpers format and parse times with a pattern whose trailing Z is a literal character, not a
 * zone marker.
 */
package com.alivc.net;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class AlivcPublicParams {

    // ---公用参数格式化---
    private static String PUBLIC_PARAM_TAG_FORMAT = "Format"; // 数据格式（XML或JSON）
    private static String PUBLIC_PARAM_VALUE_FORMAT = "JSON"; // 数据格式（XML或JSON）

    private static String PUBLIC_PARAM_TAG_VERSION = "Version"; // API版本
    /**
     * Sent as the Version value; setSpecifiedVersion replaces it for every later getParams call.
     */
    private String publicParamVersion = "2016-11-01";

    private static String PUBLIC_PARAM_TAG_ACCESSKEYID = "AccessKeyId";
    private String mAccessKey = null;

    private static String PUBLIC_PARAM_TAG_SECURITY_TOKEN = "SecurityToken";
    private String mToken = null;

    private static String PUBLIC_PARAM_TAG_EXPIRE = "Expiration";
    private String mExpireTime = null;

    public static String PUBLIC_PARAM_TAG_SIGNATURE = "Signature"; // 签名
    private static String PUBLIC_PARAM_VALUE_SIGNATUREMETHOD = "HMAC-SHA1"; // 签名方式

    private static String PUBLIC_PARAM_TAG_SIGNATUREMETHOD = "SignatureMethod"; // 签名方式

    private static String PUBLIC_PARAM_TAG_TIMESTAMP = "Timestamp"; // 请求时间戳

    private static String PUBLIC_PARAM_TAG_SIGNATUREVERSION = "SignatureVersion"; // 签名算法版本
    private static String PUBLIC_PARAM_VALUE_SIGNATUREVERSION = "1.0"; // 签名算法版本

    private static String PUBLIC_PARAM_TAG_SIGNATURENONCE = "SignatureNonce"; // 请求唯一识别码

    public AlivcPublicParams(String accessKey) {
        mAccessKey = accessKey;
    }

    public AlivcPublicParams(String accessKey, String token, String expire) {
        mAccessKey = accessKey;
        mToken = token;
        mExpireTime = expire;
    }

    public static String aliyunMD5(String string) {
        return MD5Util.digestByMD5(string);
    }

    public static String dateFormatToIso(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_DATA_STR_FORMAT);
        return formatter.format(date);
    }

    private static String generateRandom() {
        return UUID.randomUUID().toString();
    }

    private static String generateTimestamp() {

        Date date = new Date(System.currentTimeMillis() - 8 * 60 * 60 * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_DATA_STR_FORMAT);
        return formatter.format(date);
    }

    /**
     * 'T' and 'Z' are quoted literals, so a formatter with no explicit time zone writes the
     * default zone's wall clock followed by a plain Z.
     */
    private static String UTC_DATA_STR_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static String generateUTCString(long nowMs) {
        try {
            Calendar cd = Calendar.getInstance();
            // Moves the instant back by the local zone offset so that formatting in the local zone
            // prints the UTC wall clock. At UTC+8 the offset is 28800000 ms, so 12:00 local prints
            // as 04:00Z. The offset is taken for the current time, not for nowMs.
            int offset = cd.getTimeZone().getOffset(System.currentTimeMillis());
            long t = nowMs - offset;
            Date nowDate = new Date(t);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(UTC_DATA_STR_FORMAT);
            return simpleDateFormat.format(nowDate);
        } catch (Exception e) {
        }
        // Reached only when the lookup or formatting throws; callers then get an empty string.
        return "";
    }

    public static String getCurrentUTCString() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_DATA_STR_FORMAT);
        // Unlike generateUTCString, this sets the formatter's zone to UTC instead of shifting the
        // instant.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatter.format(date);
    }

    public static Date getDateFromUTCString(String utcDateStr) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_DATA_STR_FORMAT);
        try {
            // Parsed in the default zone, mirroring generateUTCString; null is returned when the
            // text does not match the pattern.
            date = formatter.parse(utcDateStr);
        } catch (ParseException e) {
        }
        return date;
    }

    public static long getUTCTimestamp() {
        try {
            Calendar cd = Calendar.getInstance();
            int offset = cd.getTimeZone().getOffset(System.currentTimeMillis());
            // Current epoch milliseconds minus the local zone offset; 0 if the lookup throws.
            return System.currentTimeMillis() - offset;
        } catch (Exception e) {
        }
        return 0;
    }

    public void setSpecifiedVersion(String version) {
        this.publicParamVersion = version;
    }

    public Map<String, String> getParams() {
        Map<String, String> publicParamMap = new HashMap<String, String>();

        publicParamMap.put(PUBLIC_PARAM_TAG_FORMAT, PUBLIC_PARAM_VALUE_FORMAT);
        publicParamMap.put(PUBLIC_PARAM_TAG_VERSION, publicParamVersion);
        // A non-null key is added even when empty, while the token below is skipped when empty.
        if (mAccessKey != null) {
            publicParamMap.put(PUBLIC_PARAM_TAG_ACCESSKEYID, mAccessKey);
        }
        if (mToken != null && !"".equals(mToken)) {
            publicParamMap.put(PUBLIC_PARAM_TAG_SECURITY_TOKEN, mToken);
        }
        if (mExpireTime != null) {
            if (!"".equals(mExpireTime)) {
            }
        }
        publicParamMap.put(PUBLIC_PARAM_TAG_SIGNATUREMETHOD, PUBLIC_PARAM_VALUE_SIGNATUREMETHOD); // 签名方式
        // The device clock is first reduced by AlivcNetManager.mServerDiffTime, so the timestamp
        // follows that stored difference rather than the raw device time.
        publicParamMap.put(PUBLIC_PARAM_TAG_TIMESTAMP,
                generateUTCString(System.currentTimeMillis() - AlivcNetManager.mServerDiffTime));
        publicParamMap.put(PUBLIC_PARAM_TAG_SIGNATUREVERSION, PUBLIC_PARAM_VALUE_SIGNATUREVERSION); // 签名算法版本
        // A new UUID on each call gives every request a distinct nonce.
        publicParamMap.put(PUBLIC_PARAM_TAG_SIGNATURENONCE, generateRandom()); // 请求唯一识别码

        return publicParamMap;
    }
}
