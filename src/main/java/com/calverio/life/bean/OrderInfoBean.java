/*
 * Carries an order id, an int type code and a requiredPayment flag in public fields, with no
 * methods.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {

    /**
     * orderId : string
     * orderType : 0
     * requiredPayment : true
     */

    public String orderId;
    public int orderType;
    public boolean requiredPayment;

}
