package com.calverio.life.event;

/**
 * 某个播放器开始播放时通知其他播放器 (from: 1 视频详情, 2 音频分享会, 3 后台播放服务), 来源不同的一方停止播放.
 */
public class PlayerFocusEvent {

    private int from;

    public PlayerFocusEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

}
