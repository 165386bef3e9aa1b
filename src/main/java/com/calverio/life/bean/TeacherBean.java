/*
 * Holds one teacher's profile as seven private string fields, each with a plain getter and setter
 * and no checks or derived values. With no declared constructor, a new instance has every field
 * null until set. Each getter returns whatever the last setter stored, including null.
 */
package com.calverio.life.bean;

public class TeacherBean {
    private String teacherHonor;
    private String teacherIcon;
    /**
     * teacherId is text here, while the teacher entries nested in VideoDetailBean keep teacherId
     * as an int, so moving an id between them needs a conversion.
     */
    private String teacherId;
    private String teacherIntro;
    /**
     * The Cn and En names are stored separately and neither is copied into the other, so a caller
     * that wants a fallback name must choose it itself.
     */
    private String teacherNameCn;
    private String teacherNameEn;
    private String teacherTitle;

    public String getTeacherHonor() {
        return teacherHonor;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getTeacherNameCn() {
        return teacherNameCn;
    }

    public String getTeacherNameEn() {
        return teacherNameEn;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public void setTeacherHonor(String teacherHonor) {
        this.teacherHonor = teacherHonor;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public void setTeacherNameCn(String teacherNameCn) {
        this.teacherNameCn = teacherNameCn;
    }

    public void setTeacherNameEn(String teacherNameEn) {
        this.teacherNameEn = teacherNameEn;
    }

    public void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }

}
