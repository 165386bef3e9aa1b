/*
 * Carries an article's details as public fields, with getters and setters for several Boolean
 * flags. The wrapper Boolean type lets each flag stay null when no value was set.
 */
package com.calverio.life.bean;

public class ArticleDetailsBean {

    public int appointCount;
    public long fnCreateDate;
    public String articleTitleImgUrl;
    public String articleDesc;
    public String videoUrl;
    public Boolean isVideo;
    public String authorId;
    public String authorName;
    public String title;
    public int readCount;
    public String sharePageUrl;
    public String userIdentity;
    public String userNewAuth;
    public int shareCount;
    public String cartName;

    public int commentCount;
    public int favoCount;
    public String userHeadImgUrl;
    public int favoriteCount;

    public Boolean isSubscribe;
    public Boolean isAppoint() {
        return isAppoint;
    }
    public Boolean isAppoint;

    public void setIsAppoint(Boolean isAppoint) {
        this.isAppoint = isAppoint;
    }
    /**
     * Unboxes the Boolean field into a boolean, so it throws NullPointerException while
     * isSubscribe is still null. isAppoint() and getFavorite() return the Boolean itself and can
     * return null instead.
     */
    public boolean isSubscribe() {
        return isSubscribe;
    }
    public void setIsSubscribe(Boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
    public Boolean isFavorite;
    public void setFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    public Boolean getFavorite() {
        return isFavorite;
    }

    public String subscribeCount;
}
