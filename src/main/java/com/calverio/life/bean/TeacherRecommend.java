/*
 * Holds one recommended teacher entry: four strings and an int id behind plain getters and
 * setters, with no checks.
 */
package com.calverio.life.bean;

public class TeacherRecommend {
    private String coverImage;

    private String honor;

    /**
     * id is a primitive int, so an unset id reads as 0, unlike the string ids used by most beans
     * in this package.
     */
    private int id;

    private String intro;

    private String teacher;

    public String getCoverImage() {
        return coverImage;
    }

    public String getHonor() {
        return honor;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

}
