/*
 * Serializable bean that holds every field a home-page popup may use, with a plain getter and
 * setter for each and no logic. Fields a response leaves out stay null, or 0 for the two ints. The
 * code that reads this object decides which fields apply; nothing here does.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 首页弹窗信息: 直播提醒 (liveId, title, teacher, content, prize), 活动/中奖提醒 (eventId, eventTitle, winnerId, prizeTitle, eventEndTimestamp), type / message / param.
 */
public class CheckLiveDialog implements Serializable {

    private String liveId;
    private String title;
    private String teacher;
    private String content;
    private String prize;
    private String coverImage;
    /**
     * General text kept apart from content; neither getter falls back to the other.
     */
    private String message;
    /**
     * status and type are primitive ints, so an absent value reads as 0 and cannot be told apart
     * from a 0 that was sent.
     */
    private int status;
    private int type;
    /**
     * Declared as Object, so its runtime type depends on whatever filled it; check it with
     * instanceof before casting.
     */
    private Object param;
    private String eventId;
    private String eventTitle;
    /**
     * Kept as text; nothing here parses it into a time or compares it with the clock.
     */
    private String eventEndTimestamp;
    /**
     * Like liveId and eventId, this is a string id with no format check.
     */
    private String winnerId;
    private String prizeTitle;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventEndTimestamp() {
        return eventEndTimestamp;
    }

    public void setEventEndTimestamp(String eventEndTimestamp) {
        this.eventEndTimestamp = eventEndTimestamp;
    }

    public String getWinnerId() {
        return winnerId;
    }

    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

}
