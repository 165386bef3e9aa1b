package com.alivc.live.room.listener;

import com.alivc.live.player.IPlayerNetworkListener;
import com.alivc.live.pusher.IPushNetworkListener;

/**
 * 网络监听接口
 */
public interface IAlivcNetworkListener extends IPushNetworkListener, IPlayerNetworkListener {

}
