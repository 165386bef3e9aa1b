/*
 * Pairs a StudyRecommendBean with an int item type, so one list can hold rows of different kinds.
 * The four constants supply type values 1 to 4. The constructor sets both fields, and the setters
 * can change them later.
 */
package com.calverio.life.bean;

public class ReCommendMultipleItem {
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_TRACHER = 2;
    public static final int TYPE_SELECT = 3;
    public static final int TYPE_SOURCE = 4;

    private int itemType;
    private StudyRecommendBean studyRecommendBean;

    public ReCommendMultipleItem(int itemType, StudyRecommendBean studyRecommendBean) {
        this.itemType = itemType;
        this.studyRecommendBean = studyRecommendBean;
    }

    public int getItemType() {
        return itemType;
    }

    public StudyRecommendBean getStudyRecommendBean() {
        return studyRecommendBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setStudyRecommendBean(StudyRecommendBean studyRecommendBean) {
        this.studyRecommendBean = studyRecommendBean;
    }
}
