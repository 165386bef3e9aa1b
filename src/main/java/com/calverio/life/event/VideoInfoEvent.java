/*
 * Holds either a VideoDetailBean, a VideoPlayLocalStateBean, or a next flag with a position. Each
 * of the three constructors fills only its own part and leaves the rest null, false or 0. Setters
 * can fill the other parts later, so a reader should check which part is set before using it.
 */
package com.calverio.life.event;

import com.calverio.life.bean.VideoDetailBean;
import com.calverio.life.bean.VideoPlayLocalStateBean;

public class VideoInfoEvent {
    private VideoDetailBean videoDetailBean;
    private VideoPlayLocalStateBean videoPlayLocalStateBean;
    private boolean isNext;
    private int position;

    /**
     * Leaves videoPlayLocalStateBean null, isNext false and position 0.
     */
    public VideoInfoEvent(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
    }

    public int getPosition() {
        return position;
    }

    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    public VideoPlayLocalStateBean getVideoPlayLocalStateBean() {
        return videoPlayLocalStateBean;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoDetailBean(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
    }

    public void setVideoPlayLocalStateBean(VideoPlayLocalStateBean videoPlayLocalStateBean) {
        this.videoPlayLocalStateBean = videoPlayLocalStateBean;
    }

    /**
     * Leaves videoDetailBean null, isNext false and position 0.
     */
    public VideoInfoEvent(VideoPlayLocalStateBean videoPlayLocalStateBean) {
        this.videoPlayLocalStateBean = videoPlayLocalStateBean;
    }

    /**
     * Both beans stay null here. For example, new VideoInfoEvent(true, 3) gives isNext() true,
     * getPosition() 3 and getVideoDetailBean() null.
     */
    public VideoInfoEvent(boolean isnext, int position) {
        this.isNext = isnext;
        this.position = position;
    }
}
