/*
 * Bundles what the push service needs: an Android Context, a PusherConfig with the push settings,
 * and three callbacks for notifications, errors and network state. All five are stored by
 * reference through plain setters without checks, so each reads as null until set. Changes made to
 * the PusherConfig object after setPusherConfig also show through getPusherConfig. getServiceType
 * always returns ALIVC_PUSHER.
 */
package com.alivc.live.service.config;

import android.content.Context;

import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.pusher.IAlivcPusherNotifyListener;
import com.alivc.live.pusher.IPushNetworkListener;
import com.alivc.live.pusher.PusherConfig;
import com.alivc.live.service.AlivcLiveServiceType;

/**
 * 推流服务
 */
public class LivePusherServiceConfig implements LiveSerivceConfig {
    /**
     * 推流使用的上下文。
     */
    private Context mContext;
    /**
     * 推流的相关配置
     */
    private PusherConfig mPusherConfig;
    /**
     * 推流通知
     */
    private IAlivcPusherNotifyListener mPusherNotifyListener;
    /**
     * 推流错误反馈。
     */
    private IAlivcErrorListener mAlivcErrorListener;
    /**
     * 推流网络状态反馈。
     */
    private IPushNetworkListener mPushNetworkListener;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public PusherConfig getPusherConfig() {
        return mPusherConfig;
    }

    /**
     * Stores the same PusherConfig instance rather than a copy; passing null clears it.
     */
    public void setPusherConfig(PusherConfig mPusherConfig) {
        this.mPusherConfig = mPusherConfig;
    }

    public IAlivcPusherNotifyListener getPusherNotifyListener() {
        return mPusherNotifyListener;
    }

    /**
     * A second call replaces the earlier listener, so only one notify listener is held at a time.
     */
    public void setPusherNotifyListener(IAlivcPusherNotifyListener notifyListener) {
        this.mPusherNotifyListener = notifyListener;
    }

    public IAlivcErrorListener getAlivcErrorListener() {
        return mAlivcErrorListener;
    }

    public void setAlivcErrorListener(IAlivcErrorListener errorListener) {
        this.mAlivcErrorListener = errorListener;
    }

    public IPushNetworkListener getPushNetworkListener() {
        return mPushNetworkListener;
    }

    public void setPushNetworkListener(IPushNetworkListener networkListener) {
        this.mPushNetworkListener = networkListener;
    }

    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_PUSHER;
    }
}
