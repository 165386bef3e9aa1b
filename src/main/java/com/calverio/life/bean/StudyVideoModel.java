/*
 * Holds one study video entry as plain mutable state: sixteen private fields, each read through a
 * matching getter and replaced through a matching setter, with no checks, derived values or links
 * between fields. No constructor is declared, so Java supplies a public no-argument one. Every
 * field keeps its default until a setter runs: null for the strings and 0 for star and type.
 */
package com.calverio.life.bean;

public class StudyVideoModel {
    private String caption;
    private String coverImage;
    /**
     * coverImage, coverImage1 and coverImage2 are three separate values, and nothing here falls
     * back from one to another when one is null.
     */
    private String coverImage1;
    private String coverImage2;
    private String coverTitle;
    private String id;
    private String label;
    /**
     * listenCount and score are kept as text. A caller that needs arithmetic or ordering must
     * parse them and handle null or non-numeric values itself, because sorting the raw strings
     * puts "10" before "9".
     */
    private String listenCount;
    private String score;
    /**
     * star and type are primitives, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int star;
    private String subjectId;
    /**
     * teacher, teacherHonor and teacherName are independent fields, so setting one leaves the
     * others unchanged.
     */
    private String teacher;
    private String teacherHonor;
    private String teacherName;
    private String title;
    private int type;

    public String getCaption() {
        return caption;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCoverImage1() {
        return coverImage1;
    }

    public String getCoverImage2() {
        return coverImage2;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getListenCount() {
        return listenCount;
    }

    public String getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherHonor() {
        return teacherHonor;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCoverImage1(String coverImage1) {
        this.coverImage1 = coverImage1;
    }

    public void setCoverImage2(String coverImage2) {
        this.coverImage2 = coverImage2;
    }

    public void setCoverTitle(String coverTitle) {
        this.coverTitle = coverTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTeacherHonor(String teacherHonor) {
        this.teacherHonor = teacherHonor;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
