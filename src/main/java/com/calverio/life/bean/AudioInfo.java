/*
 * Data holder for one audio item's details: content and cover image, duration, an attachment flag,
 * a member price, the teacher's head, honor, intro and name, a timestamp, a title, and a type
 * given both as text and as a number. No constructor is declared, so strings start null, ints
 * start at 0 and hasAttach starts false until set.
 */
package com.calverio.life.bean;

/**
 * 类描述 音频详情
 */
public class AudioInfo {
    private String content;
    private String coverImage;
    /**
     * Held as a plain int; this class applies no unit conversion.
     */
    private int duration;
    private boolean hasAttach;
    /**
     * An int, so a price with a fractional part cannot be held here.
     */
    private int memberPrice;
    private String teacherHead;
    private String teacherHonor;
    private String teacherIntro;
    private String teacherName;
    /**
     * Kept as a String, so any date math is left to the code that reads it.
     */
    private String timestamp;
    private String title;
    private String typeTxt;
    private int typeVal;

    public String getContent() {
        return content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getDuration() {
        return duration;
    }

    public int getMemberPrice() {
        return memberPrice;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public String getTeacherHonor() {
        return teacherHonor;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeTxt() {
        return typeTxt;
    }

    public int getTypeVal() {
        return typeVal;
    }

    /**
     * This boolean getter uses the is prefix, so bean introspection sees the property as
     * hasAttach.
     */
    public boolean isHasAttach() {
        return hasAttach;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    public void setMemberPrice(int memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public void setTeacherHonor(String teacherHonor) {
        this.teacherHonor = teacherHonor;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeTxt(String typeTxt) {
        this.typeTxt = typeTxt;
    }

    public void setTypeVal(int typeVal) {
        this.typeVal = typeVal;
    }
}
