/*
 * Holds one customer entry with a follow flag; getters and setters store values unchecked, leaving
 * unset strings null, customerAuth 0 and the flag false.
 */
package com.calverio.life.bean;

public class Follow {
    /**
     * customerAuth is an int code; this class attaches no meaning or range to its values.
     */
    private int customerAuth;
    private String customerDesc;
    private String customerHead;
    private String customerId;
    private String customerName;
    /**
     * isFollow() and setFollow() name the bean property follow while the field is isFollow, so
     * accessor-based and field-based mappers see different keys.
     */
    private boolean isFollow;

    public int getCustomerAuth() {
        return this.customerAuth;
    }

    public String getCustomerDesc() {
        return this.customerDesc;
    }

    public String getCustomerHead() {
        return this.customerHead;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public boolean isFollow() {
        return this.isFollow;
    }

    public void setCustomerAuth(int customerAuth) {
        this.customerAuth = customerAuth;
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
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

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
