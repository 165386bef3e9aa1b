/*
 * Holds one course row as four independent values, set and read only through the plain accessors
 * below; nothing is checked or derived.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 我的课程 (培训班) 列表项: evaluate 是否已评价, count 未读数.
 */
public class CourseBean implements Serializable {

    private String id;
    private String title;
    /**
     * Until set, evaluate reads false and count reads 0, the same as a course explicitly given
     * those values.
     */
    private boolean evaluate;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEvaluate() {
        return evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        this.evaluate = evaluate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
