package com.alivc.live.room.interactive;

import com.alivc.DoNotProguard;
import com.alivc.interactive.IAlivcInteractiveWidget;
import com.alivc.live.room.IAlivcLiveRoom;
import com.alivc.live.room.listener.IAlivcAuthListener;

/**
 * 实时互动直播房间对象接口，组合了IAlivcLiveRoom与IAlivcInteractiveWidget。
 * <br>a. 直播房间的进入、离开及获取播放和推流地址等操作请使用IAlivcLiveRoom，例如
 * {@link IAlivcLiveRoom#enter(String, String, String, AlivcLiveRole, IAlivcCallback) enter}方法
 * <br>b. 推流、播放等参数设置请使用IAlivcInteractiveWidget
 */
@DoNotProguard
public interface IInteractiveLiveRoom extends IAlivcLiveRoom, IAlivcInteractiveWidget {

    /**
     * 设置授权回调
     * @param listener 鉴权回调监听
     */
    @DoNotProguard
    void setAuthListener(IAlivcAuthListener listener);
}
