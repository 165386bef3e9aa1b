/*
 * Plain get/set holder for a selectable item: caption, integer type, teacher name, cover image and
 * id.
 */
package com.calverio.life.bean;

public class SelectBean {
    private String caption;
    /**
     * Kept as a raw int. This class defines no allowed values and performs no check when it is
     * set.
     */
    private int type;
    private String teacher;
    private String coverImage;
    private String id;

    public String getCaption() {
        return caption;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getId() {
        return id;
    }

    public String getTeacher() {
        return teacher;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setType(int type) {
        this.type = type;
    }
}
