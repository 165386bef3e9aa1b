/*
 * Holds the detail data for one entry, including a liked flag and a video link, through plain
 * getters and setters that store values unchecked.
 */
package com.calverio.life.bean;

public class DayFindDetailBean {
    private String category;
    private String coverImage;
    private String id;
    private String intro;
    /**
     * The accessors isVideo() and setVideo() name the bean property video, not isVideo, so a
     * mapper that binds by accessor name and one that binds by field name use different keys for
     * this value.
     */
    private boolean isVideo;
    /**
     * likeVal and liked are independent fields; changing one does not adjust the other, so callers
     * that change one must set the other themselves.
     */
    private int likeVal;
    private boolean liked;
    private String pageUrl;
    private int seenVal;
    private String title;
    private String videoUrl;

    public String getCategory() {
        return this.category;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public int getLikeVal() {
        return this.likeVal;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public int getSeenVal() {
        return this.seenVal;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isLiked() {
        return this.liked;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLikeVal(int likeVal) {
        this.likeVal = likeVal;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSeenVal(int seenVal) {
        this.seenVal = seenVal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
