/*
 * Holds one join request: an applicant's id, name and head image plus an int joinId, all set and
 * read through unchecked setters and getters, with strings null and joinId 0 until set.
 */
package com.calverio.life.bean;

public class JoinApplyInfo {
    private String customerHead;
    private String customerId;
    private String customerName;
    private int joinId;

    public String getCustomerHead() {
        return this.customerHead;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public int getJoinId() {
        return this.joinId;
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

    public void setJoinId(int joinId) {
        this.joinId = joinId;
    }
}
