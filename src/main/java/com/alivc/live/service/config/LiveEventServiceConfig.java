/*
 * Holds the settings for the event notification service as a plain mutable bean: an application
 * name, an Android Context, an integer environment value and an SDK version string. Each field has
 * a getter and a setter, and no value is checked. getServiceType always returns ALIVC_EVENT,
 * whatever the fields hold.
 */
package com.alivc.live.service.config;

import android.content.Context;

import com.alivc.live.service.AlivcLiveServiceType;

/**
 * 事件通知服务
 */
public class LiveEventServiceConfig implements LiveSerivceConfig {

    /**
     * Application Name
     */
    private String mApplicationName;
    /**
     * Application上下文
     */
    private Context mContext;
    /**
     * Stays 0 until setAlivcSDKEnvironment is called, and the setter stores any int without a
     * range check.
     */
    private int mAlivcSDKEnvironment;
    /**
     * SDK的版本
     */
    private String mSDKVersion;

    public String getApplicationName() {
        return mApplicationName;
    }

    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 获取SDK环境参数。
     *
     * @return SDK服务环境参数。
     */
    public int getAlivcSDKEnvironment() {
        return mAlivcSDKEnvironment;
    }

    /**
     * 设置SDK环境参数。
     */
    public void setAlivcSDKEnvironment(int mAlivcSDKEnvironment) {
        this.mAlivcSDKEnvironment = mAlivcSDKEnvironment;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public void setSDKVersion(String SDKVersion) {
        this.mSDKVersion = SDKVersion;
    }

    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_EVENT;
    }

}
