/*
 * Serializable teacher record. Its single constructor takes all six string fields in a fixed
 * order: id, name, country, honor, photo, introduction. Setters allow later changes, and there is
 * no no-argument constructor.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class StudyTeacherBean implements Serializable {
    private String teacherId;
    private String teacherName;
    private String teacherCountry;
    private String teacherHonor;
    private String teacherPhoto;//老师LOGO
    private String teacherIntroduce;

    /**
     * All six parameters are Strings matched by position. Swapping two arguments, such as name and
     * country, still compiles and stores each value in the other field. Callers must keep the
     * order id, name, country, honor, photo, introduction.
     */
    public StudyTeacherBean(String teacherId, String teacherName, String teacherCountry, String teacherHonor, String teacherPhoto, String teacherIntroduce) {
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.teacherCountry = teacherCountry;
        this.teacherHonor = teacherHonor;
        this.teacherPhoto = teacherPhoto;
        this.teacherIntroduce = teacherIntroduce;
    }

    public String getTeacherCountry() {
        return teacherCountry;
    }

    public String getTeacherHonor() {
        return teacherHonor;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherIntroduce() {
        return teacherIntroduce;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public void setTeacherCountry(String teacherCountry) {
        this.teacherCountry = teacherCountry;
    }

    public void setTeacherHonor(String teacherHonor) {
        this.teacherHonor = teacherHonor;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherIntroduce(String teacherIntroduce) {
        this.teacherIntroduce = teacherIntroduce;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }
}
