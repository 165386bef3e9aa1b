/*
 * Holds process-wide room settings in static fields: app id, role, user id and log switches. Log
 * changes go to the network manager and, once a log id is set, to the matching AlivcLog instance.
 * The setters for app id, role and user info ignore empty or null input, so an earlier value
 * survives such a call.
 */
package com.alivc.live.room.interactive.impl;

import android.text.TextUtils;

import com.alivc.DoNotProguard;
import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogLevel;
import com.alivc.conan.log.AlivcLogMode;
import com.alivc.live.base.SDKUtils;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.net.AlivcNetManager;

@DoNotProguard
public class AlivcInteractiveLiveBase {

    /**
     * -1 means no log instance is bound, so getAlivcLog returns null and the log setters only
     * record their value.
     */
    static long sLogId = -1;
    static boolean sAlivcLogEnable = true;
    static boolean sLogEnableUpload = true;

    static String sAppId;
    static AlivcLiveRole sAlivcLiveRole;
    static String sUserId;

    static AlivcLogLevel sLogLevel = AlivcLogLevel.AlivcLogLevelDebug;

    public static void enableLogUpload(boolean enable) {
        sLogEnableUpload = enable;
    }

    private static AlivcLog getAlivcLog() {
        if (sLogId != -1) {
            return AlivcLog.getLogInstanceById(sLogId);
        } else {
            return null;
        }
    }

    @DoNotProguard
    public static String getSDKVersion() {
        return SDKUtils.getSDKVersion();
    }

    @DoNotProguard
    public static void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            sAppId = appId;
        }
    }

    @DoNotProguard
    public static void setAlivcLiveRole(AlivcLiveRole alivcLiveRole) {
        if (alivcLiveRole != null) {
            sAlivcLiveRole = alivcLiveRole;
        }
    }

    @DoNotProguard
    public static void setAlivcUserInfo(String userInfo) {
        if (!TextUtils.isEmpty(userInfo)) {
            sUserId = userInfo;
        }
    }

    @DoNotProguard
    public static void setLogEnable(boolean logEnable) {
        sAlivcLogEnable = logEnable;
        AlivcNetManager.setLogEnable(sAlivcLogEnable);
        AlivcLog log = getAlivcLog();
        if (log != null) {
            // The enabled mode writes to file and also prints, while the disabled mode keeps
            // writing to the local file only.
            if (sAlivcLogEnable == true) {
                log.setLogMode(AlivcLogMode.AlivcLogModeFileAndPrint);
            } else {
                log.setLogMode(AlivcLogMode.AlivcLogModeLocalFile);
            }
        }
    }

    @DoNotProguard
    public static void setLogLevel(AlivcLogLevel alivcLogLevel) {
        // A null level is ignored and the previous level stays in place.
        if (alivcLogLevel != null) {
            sLogLevel = alivcLogLevel;
            AlivcLog log = getAlivcLog();
            if (log != null) {
                log.setLogLevel(alivcLogLevel);
            }
        }
    }
}
