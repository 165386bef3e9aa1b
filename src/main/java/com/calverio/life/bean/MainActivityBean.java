/*
 * Summary of one activity for listing: start time, city, cover, guide price, id, whether it is
 * full, teacher and title. It is Serializable with only String and boolean fields, and each
 * accessor reads or writes one field.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class MainActivityBean implements Serializable {
    /**
     * beginTimestamp : string
     * city : string
     * coverImage : string
     * guidePrice : 1
     * id : string
     * isOverfull : true
     * teacher : string
     * title : string
     */

    private String beginTimestamp;
    private String city;
    private String coverImage;
    /**
     * guidePrice is a String even though the sample shows a number, so callers must parse it
     * before doing arithmetic, and a non-numeric value fails only at that point.
     */
    private String guidePrice;
    private String id;
    /**
     * Its accessors are isIsOverfull and setIsOverfull, and it reads false until set.
     */
    private boolean isOverfull;
    private String teacher;
    private String title;

    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    public String getCity() {
        return city;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getId() {
        return id;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsOverfull() {
        return isOverfull;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOverfull(boolean overfull) {
        isOverfull = overfull;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
