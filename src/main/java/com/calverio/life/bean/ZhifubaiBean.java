/*
 * Public-field payload with bill number, channel, title, integer fee and timeout, plus a nested
 * OptionalBean carrying customer id, order id and order integral.
 */
package com.calverio.life.bean;

public class ZhifubaiBean {

    public String bill_no;
    public int bill_timeout;
    public String channel;
    public OptionalBean optional;
    public String title;
    public int total_fee;

    public static class OptionalBean {
        public String customerId;
        public String orderId;
        public int orderIntegral;
    }
}
