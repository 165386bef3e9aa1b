/*
 * Reads and writes string values in private SharedPreferences files. Three generic methods take a
 * file name and a key, and every named getter and setter goes through them using the "session"
 * file with a fixed key. The getters return an empty string when a key was never written.
 * clearSharedPrefData empties a whole file, so clearing "session" drops every value the named
 * accessors keep.
 */
package com.calverio.life.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 便携式存储工具类
 */
public class SharedPrefUtil {
    public SharedPrefUtil() {
    }

    /**
     * File name shared by all the named accessors below; the constants after it are keys inside
     * that file.
     */
    public static final String SESSION = "session";
    public static final String ACCESS_TOKEN_KEY = "session_token";
    public static final String LOGINID = "login_id";
    public static final String LOGINPWD = "login_pwd";
    public static final String CREATEED_SHORTCUT = "create_shortcut";
    public static final String ALL_CORE_VALUES = "allCoreValues";
    public static final String HEAD_URL = "HEAD_URL";
    public static final String USERINFORID = "USERINFORID";
    public static final String USER_TYPEGROUP = "userTypeGroup";
    public static final String USER_TYPENAMEGROUP = "userTypeNameGroup";
    /**
     * 获取便携式数据
     *
     * @param context
     * @param name         便携式文件名称
     * @param key          键值
     * @param defaultValue 默认值
     * @return
     */
    public static String getSharedPrefData(Context context, String name, String key, String defaultValue) {
        // defaultValue is returned only when the key is absent; a value stored under the key with
        // a non-string type makes getString throw ClassCastException.
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    /**
     * 设置便携式数据
     *
     * @param context
     * @param name    便携式文件名称
     * @param key     键值
     * @param value   赋值
     */
    public static void setSharedPrefData(Context context, String name, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, so the value is on disk once this
        // returns.
        pref.edit().putString(key, value).commit();
    }

    /**
     * 清除便携式数据
     *
     * @param context
     * @param name    便携式文件名称
     */
    public static void clearSharedPrefData(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // clear removes every key in this file, not just the ones written through this class.
        editor.clear();
        editor.commit();
    }

    /**
     * 设置便携式用户头像
     *
     * @param context
     * @param headurl
     */
    public static void setHeadUrl(Context context, String headurl) {
        // Stored in the "session" file, so clearSharedPrefData(context, SESSION) also removes it.
        setSharedPrefData(context, SESSION, HEAD_URL, headurl);
    }

    public static String getHeadUrl(Context context) {
        return getSharedPrefData(context, SESSION, HEAD_URL, "");
    }

    /**
     * 设置便携式登陆Token
     *
     * @param context
     * @param token
     */
    public static void setAccessToken(Context context, String token) {
        // getAccessToken returns "" until this has been called, so callers can test for an empty
        // string to detect no token.
        setSharedPrefData(context, SESSION, ACCESS_TOKEN_KEY, token);
    }

    public static String getAccessToken(Context context) {
        return getSharedPrefData(context, SESSION, ACCESS_TOKEN_KEY, "");
    }

    /**
     * 设置便携式登陆账户
     *
     * @param context
     * @param loginid
     */
    public static void setLoginId(Context context, String loginid) {
        setSharedPrefData(context, SESSION, LOGINID, loginid);
    }

    public static String getLoginId(Context context) {
        return getSharedPrefData(context, SESSION, LOGINID, "");
    }

    /**
     * 设置便携式登陆密码
     *
     * @param context
     * @param loginpwd
     */
    public static void setLoginpwd(Context context, String loginpwd) {
        // Held as a plain string value under LOGINPWD in the same "session" file as the login id.
        setSharedPrefData(context, SESSION, LOGINPWD, loginpwd);
    }

    public static String getLoginpwd(Context context) {
        return getSharedPrefData(context, SESSION, LOGINPWD, "");
    }

    /**
     * 设置便携式版本
     *
     * @param context
     * @param version
     */
    public static void setVersion(Context context, String version) {
        // Uses the literal key "version" rather than a named constant; getVersion must use the
        // same literal.
        setSharedPrefData(context, SESSION, "version", version);
    }

    public static String getVersion(Context context) {
        return getSharedPrefData(context, SESSION, "version", "");
    }

    public static void setUserTypeGroup(Context context, String userTypeGroup) {
        setSharedPrefData(context, SESSION, USER_TYPEGROUP, userTypeGroup);
    }

    public static String getUserTypeGroup(Context context) {
        return getSharedPrefData(context, SESSION, USER_TYPEGROUP, "");
    }

    public static void setUserTypeNameGroup(Context context, String userTypeName) {
        setSharedPrefData(context, SESSION, USER_TYPENAMEGROUP, userTypeName);
    }

    public static String getUserTypeNameGroup(Context context) {
        return getSharedPrefData(context, SESSION, USER_TYPENAMEGROUP, "");
    }

    public static void setAllCoreValues(Context context, String allCoreValues) {
        setSharedPrefData(context, SESSION, ALL_CORE_VALUES, allCoreValues);
    }

    public static String getAllCoreValues(Context context) {
        return getSharedPrefData(context, SESSION, ALL_CORE_VALUES, "");
    }

    public static void setUserinforid(Context context, String userinforid) {
        setSharedPrefData(context, SESSION, USERINFORID, userinforid);
    }

    public static String getUserinforid(Context context) {
        return getSharedPrefData(context, SESSION, USERINFORID, "");
    }

    public static void setUserinforname(Context context, String username) {
        // Uses the literal key "username", which has no constant in this class.
        setSharedPrefData(context, SESSION, "username", username);
    }

    public static String getUserinforname(Context context) {
        return getSharedPrefData(context, SESSION, "username", "");
    }

    public static void setCreateedShortcut(Context context, String bool) {
        // The flag is kept as text, so callers compare strings such as "true" rather than
        // booleans.
        setSharedPrefData(context, SESSION, CREATEED_SHORTCUT, bool);
    }

    /**
     * Returns "" before the first write, which differs from any stored flag text.
     */
    public static String getCreateedShortcut(Context context) {
        return getSharedPrefData(context, SESSION, CREATEED_SHORTCUT, "");
    }
}
