/*
 * Data holder for one lecture entry in a list: id, title, intro, cover image, play count and
 * status text, all filled through setters.
 */
package com.calverio.life.bean;

public class BookMeetBean {

    private String coverImage;
    private String id;
    private String intro;
    /**
     * Kept as a String, so it is shown as received and is not added to or compared numerically
     * here.
     */
    private String playCount;
    /**
     * Holds display text only; no status code is stored alongside it.
     */
    private String statusTxt;
    private String title;

    public String getCoverImage() {
        return coverImage;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public String getTitle() {
        return title;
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

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
