/*
 * Holds a contactUs string and a list of WelfareListBean items. The field is named list, but its
 * getter and setter are getWelfareListBeans and setWelfareListBeans.
 */
package com.calverio.life.event;

import com.calverio.life.bean.WelfareListBean;

import java.util.List;

public class WelfareBean {

    private String contactUs;
    private List<WelfareListBean> list;

    public String getContactUs() {
        return contactUs;
    }

    /**
     * Returns the stored list itself, or null if it was never set; no empty list is supplied in
     * its place.
     */
    public List<WelfareListBean> getWelfareListBeans() {
        return list;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setWelfareListBeans(List<WelfareListBean> list) {
        this.list = list;
    }
}
