/*
 * Public plan fields, with progress held as strings, plus a private choose flag that starts false
 * and is reached through getChoose/setChoose.
 */
package com.calverio.life.bean;

public class StudyPlanBean {
    public Boolean customized;
    public String currentProgress;
    public Boolean completed;
    public String imageUrl;
    public String captionChs;
    public String captionEng;
    public String totalProgress;
    public String id;
    private boolean choose;

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
