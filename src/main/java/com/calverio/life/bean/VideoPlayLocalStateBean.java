/*
 * Holds one video's local play position, made of an id with a play index and a progress value. All
 * three are set by the only constructor and can be changed through setters. Unlike many beans
 * here, it is not Serializable.
 */
package com.calverio.life.bean;

public class VideoPlayLocalStateBean {
    private String videoId;
    private int playIndex;
    private int progress;

    public VideoPlayLocalStateBean(String videoId, int playIndex, int progress) {
        this.videoId = videoId;
        this.playIndex = playIndex;
        this.progress = progress;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public int getProgress() {
        return progress;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
