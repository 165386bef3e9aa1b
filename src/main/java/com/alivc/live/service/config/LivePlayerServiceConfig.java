/*
 * Bundles what the player service needs: an Android Context and three callbacks, one for player
 * notifications, one for network state and one for errors. Each is stored by reference through its
 * setter with no null check, so an unset callback reads back as null. getServiceType always
 * returns ALIVC_PLAYER.
 */
package com.alivc.live.service.config;

import android.content.Context;

import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.player.IAlivcPlayerNotifyListener;
import com.alivc.live.player.IPlayerNetworkListener;
import com.alivc.live.service.AlivcLiveServiceType;

/**
 * 播放器服务
 */
public class LivePlayerServiceConfig implements LiveSerivceConfig {

    /**
     * 播放器服务使用的上下文
     */
    private Context mContext;

    /**
     * 播放器信息回调事件
     */
    private IAlivcPlayerNotifyListener mPlayerNotifyListener;

    /**
     * 播放器网络状态回调
     */
    private IPlayerNetworkListener mPlayerNetworkListener;

    /**
     * 播放错误回调
     */
    private IAlivcErrorListener mPlayerErrorListener;

    public Context getContext() {
        return mContext;
    }

    /**
     * Keeps the Context reference exactly as passed; nothing here converts it to the application
     * context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public IAlivcPlayerNotifyListener getPlayerNotifyListener() {
        return mPlayerNotifyListener;
    }

    public void setPlayerNotifyListener(IAlivcPlayerNotifyListener playerNotifyListener) {
        mPlayerNotifyListener = playerNotifyListener;
    }

    public IPlayerNetworkListener getPlayerNetworkListener() {
        return mPlayerNetworkListener;
    }

    public void setPlayerNetworkListener(IPlayerNetworkListener playerNetworkListener) {
        mPlayerNetworkListener = playerNetworkListener;
    }

    /**
     * The error callback uses the shared IAlivcErrorListener type from com.alivc.live.base, the
     * same type LivePusherServiceConfig uses for its error callback.
     */
    public IAlivcErrorListener getPlayerErrorListener() {
        return mPlayerErrorListener;
    }

    public void setPlayerErrorListener(IAlivcErrorListener playerErrorListener) {
        mPlayerErrorListener = playerErrorListener;
    }

    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_PLAYER;
    }
}
