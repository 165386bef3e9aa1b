/*
 * Declares the commands a UI uses to drive audio playback: play, pause, resume, rePlay, fastS,
 * fastB, seeking, position and length queries, and setting or reading the BookMeetInfo.
 */
package com.calverio.life.player;

import com.calverio.life.bean.BookMeetInfo;

/**
 * 操作播放服务的接口
 */
public interface PlayerOperation{
    void resume();

    void play();

    void pause();

    void rePlay();

    void fastS();

    void fastB();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 播放结束
     */
    boolean isPlayEnd();

    /**
     * 跳到指定位置
     */
    void seekTo(int pos);

    /**
     * 获取总长度,秒
     */
    int getMaxPosition();

    /**
     * 获取当前位置
     */
    int getCurrentPosition();

    /**
     * 设置播放的对象
     */
    void setPlay(BookMeetInfo play);

    BookMeetInfo getPlay();
}
