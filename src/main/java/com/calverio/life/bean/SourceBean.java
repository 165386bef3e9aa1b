/*
 * Serializable item of a source list that can also act as a section heading. The only constructor
 * sets the isTitle flag, a title and a count. The other fields, such as id, URLs, like data,
 * integral and position, are filled through setters, so a row built as a heading carries just its
 * text and count.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class SourceBean implements Serializable {
    private String categoryName;
    private String copyright;
    private String detailUrl;
    private String downloadUrl;
    private String entryUrl;
    private String id;
    private int index;
    private int integral;
    private boolean isLike;
    private int likeCount;
    private int postion;
    private String timestamp;
    private String title;
    /**
     * The false initializer is always overwritten by the constructor, so the value comes from its
     * first argument.
     */
    private boolean isTitle = false;
    private int count;

    /**
     * There is no no-argument constructor, so every instance is made as a heading or an item
     * through these three values.
     */
    public SourceBean(boolean isTitle, String title, int count) {
        this.title = title;
        this.isTitle = isTitle;
        this.count = count;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getCount() {
        return count;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getIntegral() {
        return integral;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPostion() {
        return postion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    /**
     * For the field isLike, the pair isLike()/setLike() makes tools that go by JavaBean accessors
     * see a property named like.
     */
    public boolean isLike() {
        return isLike;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * setTitle is overloaded. This String version sets the text, while the boolean version below
     * sets the isTitle flag. The argument type picks the field, so setTitle(true) leaves the text
     * as it was.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(boolean title) {
        this.isTitle = title;
    }
}
