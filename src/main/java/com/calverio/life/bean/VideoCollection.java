/*
 * Holds one collection entry built in a single constructor call from an int video id, a title, and
 * vip and update flags; each value can later be changed through its setter.
 */
package com.calverio.life.bean;

public class VideoCollection {
    private int videoId ;
    private String title ;
    private boolean isVip ;
    private boolean isUpdate ;

    /**
     * No no-argument constructor exists, so every instance must be created with all four values
     * supplied.
     */
    public VideoCollection(int videoId, String title, boolean isVip, boolean isUpdate) {
        this.videoId = videoId;
        this.title = title;
        this.isVip = isVip;
        this.isUpdate = isUpdate;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
