/*
 * Serializable set of ids chosen for a class: the trainClassId, two spec ids and the isGroup flag.
 * The constructor sets all four together, and each can be changed later through its setter.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class BackSpec implements Serializable {

    private String trainClassId;  //班级id
    private String specOneId;
    private String specTwoId;
    /**
     * Kept as a String rather than a boolean, so callers compare text values.
     */
    private String isGroup;  //是否拼团
    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles.
     */
    public BackSpec(String trainClassId, String specOneId, String specTwoId, String isGroup) {
        this.trainClassId = trainClassId;
        this.specOneId = specOneId;
        this.specTwoId = specTwoId;
        this.isGroup = isGroup;
    }


    public String getIsGroup() {
        return isGroup;
    }

    public String getSpecOneId() {
        return specOneId;
    }

    public String getSpecTwoId() {
        return specTwoId;
    }

    public String getTrainClassId() {
        return trainClassId;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public void setSpecOneId(String specOneId) {
        this.specOneId = specOneId;
    }

    public void setSpecTwoId(String specTwoId) {
        this.specTwoId = specTwoId;
    }

    public void setTrainClassId(String trainClassId) {
        this.trainClassId = trainClassId;
    }
}
