/*
 * Carries a SourceBean list and a separate int total. Nothing here keeps total equal to the list's
 * size.
 */
package com.calverio.life.bean;

import java.util.List;

public class SourceTopBean {
    private List<SourceBean> list;
    private int total;

    public List<SourceBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<SourceBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
