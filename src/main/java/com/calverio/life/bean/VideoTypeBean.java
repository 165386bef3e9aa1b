/*
 * Holds one video listing entry: id, title, content, image, price, type, teacher names, read
 * count, subject id and a someTimesFree flag, all behind plain getters and setters. No constructor
 * is declared, so fields start as null, 0, 0.0 or false until set.
 */
package com.calverio.life.bean;

public class VideoTypeBean  {


    private String content;
    private String id;
    private String imgUrl;
    /**
     * price is a raw double, so for display it can be passed to VideoDetailBean.getPrice to get
     * two fixed decimals.
     */
    private double price;
    private String title;
    private int type;
    private String teacher;
    /**
     * The accessors for teacherEn are named getTeacherNameEn and setTeacherNameEn, so bean-style
     * tools see a property called teacherNameEn, not teacherEn.
     */
    private String teacherEn;
    private int readCount;
    private String subjectId;

    public boolean isSomeTimesFree() {
        return someTimesFree;
    }

    public void setSomeTimesFree(boolean someTimesFree) {
        this.someTimesFree = someTimesFree;
    }

    /**
     * someTimesFree is declared below its accessors, which has no effect in Java. As a primitive
     * it reads false when unset, unlike the nullable Boolean of the same name in VideoDetailBean.
     */
    private boolean someTimesFree;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getTeacherNameEn() {
        return teacherEn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setTeacherNameEn(String teacherEn) {
        this.teacherEn = teacherEn;
    }

}
