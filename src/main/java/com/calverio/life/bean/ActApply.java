/*
 * Data holder for one activity comment entry: the customer's id, head and name, the comment text,
 * a date string and a list of image URLs. It declares no constructor, so every field starts null
 * and is filled through its setter.
 */
package com.calverio.life.bean;

import java.util.List;

/**
 * 类描述 活动评论说明及申领
 */
public class ActApply {
    private String customerId;
    private String customerHead;
    private String customerName;
    private String evaluateContent;
    private String evaluateDate;
    /**
     * The getter and setter hand over this same list object, so changes a caller makes to it show
     * up here.
     */
    private List<String> imageUrlList;

    public String getCustomerHead() {
        return customerHead;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setCustomerHead(String customerHead) {
        this.customerHead = customerHead;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public void setEvaluateDate(String evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
