/*
 * Serializable address record with private fields, each exposed through a getter and setter pair
 * that stores or returns the value as is, with no checks or copying.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class UAddress implements Serializable {
    /**
     * The fixed serialVersionUID lets earlier serialized instances still deserialize after
     * compatible field changes; changing this value makes old streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5454155825314635342L;
    private String fnId;
    private String fnCustomerId;
    private String fnUserName;
    private String fnConsigneeName;
    private String fnConsigneeAddress;
    /**
     * This is a boxed Short, so getFnIsUse returns null until it is set, and callers that unbox it
     * to short must check for null first.
     */
    private Short fnIsUse;
    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public String getFnId() {
        return fnId;
    }

    public void setFnCustomerId(String fnCustomerId) {
        this.fnCustomerId = fnCustomerId;
    }

    public String getFnCustomerId() {
        return fnCustomerId;
    }

    public void setFnUserName(String fnUserName) {
        this.fnUserName = fnUserName;
    }

    public String getFnUserName() {
        return fnUserName;
    }

    public void setFnConsigneeName(String fnConsigneeName) {
        this.fnConsigneeName = fnConsigneeName;
    }

    public String getFnConsigneeName() {
        return fnConsigneeName;
    }

    public void setFnConsigneeAddress(String fnConsigneeAddress) {
        this.fnConsigneeAddress = fnConsigneeAddress;
    }

    public String getFnConsigneeAddress() {
        return fnConsigneeAddress;
    }

    public Short getFnIsUse() {
        return fnIsUse;
    }

    public void setFnIsUse(Short fnIsUse) {
        this.fnIsUse = fnIsUse;
    }

    /**
     * These three fields are declared after the accessors, but they are ordinary instance state
     * and are serialized and printed just like the fields above.
     */
    private String fnConsigneeArea;
    private String fnPostCode;
    private String fnMobile;

    public void setFnConsigneeArea(String fnConsigneeArea) {
        this.fnConsigneeArea = fnConsigneeArea;
    }

    public String getFnConsigneeArea() {
        return fnConsigneeArea;
    }

    public void setFnPostCode(String fnPostCode) {
        this.fnPostCode = fnPostCode;
    }

    public String getFnPostCode() {
        return fnPostCode;
    }

    public void setFnMobile(String fnMobile) {
        this.fnMobile = fnMobile;
    }

    public String getFnMobile() {
        return fnMobile;
    }

    /**
     * Prints all nine fields, including the customer id and mobile number, so logging this result
     * writes those values out.
     */
    @Override
    public String toString() {
        return "UAddress [fnId=" + fnId + ", fnCustomerId=" + fnCustomerId + ", fnUserName=" + fnUserName
                + ", fnConsigneeName=" + fnConsigneeName + ", fnConsigneeAddress=" + fnConsigneeAddress +
                ", fnIsUse=" + fnIsUse + ", fnConsigneeArea=" + fnConsigneeArea + ", fnPostCode=" + fnPostCode + ", fnMobile=" + fnMobile + "]";
    }

}
