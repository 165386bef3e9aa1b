/*
 * Groups a list of SourceBean items under an id and a title. An int total is kept separately from
 * the list, and nothing here ties total to model.size().
 */
package com.calverio.life.bean;

import java.util.List;

public class SourceMainBean {
    private String id;
    private List<SourceBean> model;
    private String title;
    private int total;

    public String getId() {
        return id;
    }

    public List<SourceBean> getModel() {
        return model;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(List<SourceBean> model) {
        this.model = model;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
