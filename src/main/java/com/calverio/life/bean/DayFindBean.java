/*
 * Carries one dated feed entry as text, counters and flags, plus a nested ShareModelBean, through
 * plain getters and setters that store values as given without checks. Unset strings and the share
 * model stay null, the counters 0 and the flags false. It is marked Serializable; with no explicit
 * serialVersionUID the JVM derives one from the class shape, so adding, removing or renaming
 * fields changes which stored copies can be read back.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class DayFindBean implements Serializable {
    private String category;
    private String coverImage;
    /**
     * day, month, week and lunar are all strings held as delivered rather than as a date, so no
     * calendar check or ordering is applied here.
     */
    private String day;
    private String id;
    private String intro;
    private boolean isToday;
    private boolean isVideo;
    /**
     * Text and numeric forms of the counts are separate fields: setting likeVal or seenVal does
     * not update likeTxtV2, seenTxt or seenTxtV2, so callers must keep each pair in step.
     */
    private String likeTxtV2;
    private int likeVal;
    private String lunar;
    private String month;
    private String pageUrl;
    private String seenTxt;
    private String seenTxtV2;
    private int seenVal;
    /**
     * Held by reference and null until setShareModel is called, so readers must check it before
     * use.
     */
    private ShareModelBean shareModel;
    private String shareUrl;
    private String suffix;
    private String title;
    private String week;

    public String getCategory() {
        return this.category;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getDay() {
        return this.day;
    }

    public String getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getLikeTxtV2() {
        return this.likeTxtV2;
    }

    public int getLikeVal() {
        return this.likeVal;
    }

    public String getLunar() {
        return this.lunar;
    }

    public String getMonth() {
        return this.month;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public String getSeenTxt() {
        return this.seenTxt;
    }

    public String getSeenTxtV2() {
        return this.seenTxtV2;
    }

    public int getSeenVal() {
        return this.seenVal;
    }

    public ShareModelBean getShareModel() {
        return this.shareModel;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWeek() {
        return this.week;
    }

    /**
     * isIsToday and setIsToday, like isIsVideo and setIsVideo, keep the bean property names equal
     * to the field names isToday and isVideo.
     */
    public boolean isIsToday() {
        return this.isToday;
    }

    public boolean isIsVideo() {
        return this.isVideo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setLikeTxtV2(String likeTxtV2) {
        this.likeTxtV2 = likeTxtV2;
    }

    public void setLikeVal(int likeVal) {
        this.likeVal = likeVal;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSeenTxt(String seenTxt) {
        this.seenTxt = seenTxt;
    }

    public void setSeenTxtV2(String seenTxtV2) {
        this.seenTxtV2 = seenTxtV2;
    }

    public void setSeenVal(int seenVal) {
        this.seenVal = seenVal;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
