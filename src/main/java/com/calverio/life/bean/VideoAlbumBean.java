/*
 * Holds one video in an album list: its id, title, intro, two size values and a free flag, plus
 * in-list, playing, waiting and download state values that callers can change. downLoadState uses
 * the Aliyun VOD player's download status enum and stays null until set. The class is
 * Serializable, so the enum value is written along with the other fields.
 */
package com.calverio.life.bean;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.io.Serializable;

public class VideoAlbumBean implements Serializable {

    /**
     * ldSize and sdSize are ints here but longs in VideoDetailBean. Copying a size above
     * Integer.MAX_VALUE (2147483647) across with a cast wraps it to a negative number.
     */
    private int ldSize;
    private int sdSize;
    private String videoCover;
    private String videoId;
    private String videoIntro;
    private String videoTitle;
    private boolean isFree;

    private boolean isInList;
    private boolean isPlaying;
    private boolean isWait;
    private AliyunDownloadMediaInfo.Status downLoadState;

    public AliyunDownloadMediaInfo.Status getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(AliyunDownloadMediaInfo.Status downLoadState) {
        this.downLoadState = downLoadState;
    }

    public int getLdSize() {
        return ldSize;
    }

    public void setLdSize(int ldSize) {
        this.ldSize = ldSize;
    }

    public int getSdSize() {
        return sdSize;
    }

    public void setSdSize(int sdSize) {
        this.sdSize = sdSize;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public boolean isFree() {
        return isFree;
    }

    /**
     * Setters drop the is prefix (setFree, setInList, setPlaying, setWait) while getters keep it,
     * and each pair still maps to one boolean field that reads false until set.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isInList() {
        return isInList;
    }

    public void setInList(boolean inList) {
        isInList = inList;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isWait() {
        return isWait;
    }

    public void setWait(boolean wait) {
        isWait = wait;
    }

}
