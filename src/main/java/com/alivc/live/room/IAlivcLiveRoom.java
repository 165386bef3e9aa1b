/*
 * Declares one live-room contract that combines the operations of IRoom, IPusher and IPlayer, and
 * adds listener registration plus an asynchronous play-info lookup that reports an AlivcPlayInfo
 * or an AlivcCommonError through a callback.
 */
package com.alivc.live.room;

import com.alivc.AlivcCommonError;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.player.IPlayer;
import com.alivc.live.pusher.IPusher;
import com.alivc.live.room.listener.IAlivcLiveRoomNotifyListener;
import com.alivc.live.room.listener.IAlivcNetworkListener;
import com.alivc.live.room.model.AlivcPlayInfo;

public interface IAlivcLiveRoom extends IRoom, IPusher, IPlayer {


     /**
      * *设置监听事件
      */
     public void setLiveRoomNotifyListener(IAlivcLiveRoomNotifyListener listener);
     public void setNetworkListener(IAlivcNetworkListener listener);

    /**
     * 异步获取播放信息
     * @param callback 播放信息回调
     */
    void getPlayUrlInfo(IAlivcCallback<AlivcPlayInfo, AlivcCommonError> callback);
}
