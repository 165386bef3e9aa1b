// Stand-in for com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo of the Aliyun VOD player SDK
// (not served by any registry). One media item of the downloader: its vid,
// title, cover, save path, size, progress and download state. Only what the project calls; written
// from the callers.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    /** Download state of a media item. */
    public enum Status {
        Idle, Prepare, Wait, Start, Stop, Complete, Error
    }

    private String vid;
    private String title;
    private String coverUrl;
    private String savePath;
    private String quality;
    private String format;
    private long size;
    private int progress;
    private Status status = Status.Idle;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
}
