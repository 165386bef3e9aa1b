/*
 * Holds one check-in card with plain accessors. It carries an alert flag, a title and cover image,
 * the date split into year, month and day strings, a motto with its origin, a signature, and share
 * title, description, icon and image.
 */
package com.calverio.life.bean;

public class SignInBean {
    /**
     * For this primitive boolean the getter is isCheckInAlert rather than getCheckInAlert, the
     * JavaBean form, so the property name stays checkInAlert.
     */
    private boolean checkInAlert;
    private String checkInTitle;
    private String coverImage;
    /**
     * The date parts are separate strings. Nothing here parses them or checks ranges, so a value
     * like a month of 13 is stored unchanged.
     */
    private String day;
    private String month;
    private String motto;
    private String origin;
    private String shareDescription;
    private String shareIcon;
    private String shareImage;
    private String shareTitle;
    private String signature;
    /**
     * All string fields start as null until set. Callers that display them need to handle a card
     * where the server left a part out.
     */
    private String year;

    public String getCheckInTitle() {
        return checkInTitle;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getMotto() {
        return motto;
    }

    public String getOrigin() {
        return origin;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSignature() {
        return signature;
    }

    public String getYear() {
        return year;
    }

    public boolean isCheckInAlert() {
        return checkInAlert;
    }

    public void setCheckInAlert(boolean checkInAlert) {
        this.checkInAlert = checkInAlert;
    }

    public void setCheckInTitle(String checkInTitle) {
        this.checkInTitle = checkInTitle;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
