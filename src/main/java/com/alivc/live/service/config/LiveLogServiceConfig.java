/*
 * Carries the log service settings in a mutable bean: Context, log level, output mode, upload
 * strategy, trace id and three boolean switches. Setters store values unchecked, so the enum
 * fields and the trace id stay null until set. The output and upload switches start as true, and
 * the removed-file upload switch starts as false. getServiceType always returns ALIVC_LOG,
 * whatever the fields hold.
 */
package com.alivc.live.service.config;

import android.content.Context;

import com.alivc.conan.log.AlivcLogLevel;
import com.alivc.conan.log.AlivcLogMode;
import com.alivc.conan.log.AlivcLogUploadStrategy;
import com.alivc.live.service.AlivcLiveServiceType;

/**
 * 日志服务
 */
public class LiveLogServiceConfig implements LiveSerivceConfig {

    /**
     * 日志服务使用Context
     */
    private Context mContext;

    /**
     * 日志级别
     */
    private AlivcLogLevel mLogLevel;

    /**
     * 日志输出方式
     */
    private AlivcLogMode mLogMode;

    /**
     * 日志上传策略
     */
    private AlivcLogUploadStrategy mLogUploadStrategy;

    /**
     * 是否上传已经删除的日志文件。
     */
    private boolean mRemovedFileUploaded;

    /**
     * 日志输出开关
     */
    private boolean mLogEnable = true;

    /**
     * 日志上传开关
     */
    private boolean mLogUploadEnable = true;

    /**
     * 跟踪id
     */
    private String mTraceId;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public AlivcLogLevel getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(AlivcLogLevel mLogLevel) {
        this.mLogLevel = mLogLevel;
    }

    public AlivcLogMode getLogMode() {
        return mLogMode;
    }

    public void setLogMode(AlivcLogMode mLogMode) {
        this.mLogMode = mLogMode;
    }

    public AlivcLogUploadStrategy getLogUploadStrategy() {
        return mLogUploadStrategy;
    }

    public void setLogUploadStrategy(AlivcLogUploadStrategy mLogUploadStrategy) {
        this.mLogUploadStrategy = mLogUploadStrategy;
    }

    /**
     * Reports false unless setRemovedFileUploaded(true) was called, since the field has no
     * initializer.
     */
    public boolean isRemovedFileUploaded() {
        return mRemovedFileUploaded;
    }

    /**
     * 启用上传已经被用户删除的日志文件。
     */
    public void setRemovedFileUploaded(boolean mRemovedFileUploaded) {
        this.mRemovedFileUploaded = mRemovedFileUploaded;
    }

    /**
     * 获取日志开关状态。 true: 开启 false: 不开启
     */
    public boolean isLogEnable() {
        // Returns true on a fresh instance because the field is initialized to true; only
        // setLogEnable(false) turns it off.
        return mLogEnable;
    }

    /**
     * 设置日志开关状态。 true: 开启 false: 不开启
     */
    public void setLogEnable(boolean logEnable) {
        this.mLogEnable = logEnable;
    }

    /**
     * 获取日志上传状态。 true: 开启 false: 不开启
     */
    public boolean isLogUploadEnable() {
        // Also true by default, and kept apart from the output switch: turning output off with
        // setLogEnable does not change this value.
        return mLogUploadEnable;
    }

    /**
     * 设置日志上传开关状态。
     */
    public void setLogUploadEnable(boolean logUploadEnable) {
        this.mLogUploadEnable = logUploadEnable;
    }

    /**
     * 获取跟踪Id。
     */
    public String getTraceId() {
        // Null until setTraceId is called; the setter accepts null or empty strings as given.
        return mTraceId;
    }

    /**
     * 设置跟踪Id。
     */
    public void setTraceId(String traceId) {
        this.mTraceId = traceId;
    }

    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_LOG;
    }

}
