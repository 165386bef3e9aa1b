/*
 * Groups a subject title with its list of FlowerMayerials. Both values come in through the
 * constructor and can be replaced later through the setters.
 */
package com.calverio.life.bean;

import java.util.List;

/**
 * 图鉴相册花材
 */
public class AlbumFlowerMayerials {

    private String subjectTitle;
    private List<FlowerMayerials> flowerList;

    public AlbumFlowerMayerials(String subjectTitle, List<FlowerMayerials> flowerList) {
        this.subjectTitle = subjectTitle;
        // The list is stored as passed, not copied.
        this.flowerList = flowerList;
    }

    public List<FlowerMayerials> getFlowerList() {
        return flowerList;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setFlowerList(List<FlowerMayerials> flowerList) {
        this.flowerList = flowerList;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }
}
