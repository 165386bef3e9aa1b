/*
 * A recommendation section with id, title, total, a more flag and a model list typed as Object.
 * Its elements can be of any type, and callers must cast them.
 */
package com.calverio.life.bean;

import java.util.List;

public class StudyRecommendBean {
    private String id;
    private boolean more;
    private String title;
    private int total;
    /**
     * Typed as Object, so the compiler checks nothing about the elements. A wrong cast at the
     * point of use fails only at run time.
     */
    private List<Object> model;


    public String getId() {
        return id;
    }

    public boolean isMore() {
        return more;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public List<Object> getModel() {
        return model;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setModel(List<Object> model) {
        this.model = model;
    }
}
