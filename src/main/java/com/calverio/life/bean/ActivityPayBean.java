package com.calverio.life.bean;

/**
 * Payment request fields. The names use snake_case so they match the keys in the sample payload
 * above, such as bill_no and total_fee.
 */
public class ActivityPayBean {

    /**
     * channel : WX_APP
     * title : 111111
     * bill_no : C2017011909082281
     * optional : {"business":"ACTIVITY","paymentNo":"C2017011909082281","paymentId":"orderno1486369481000"}
     * bill_timeout : 300
     * total_fee : 1
     */

    public String channel;
    public String title;
    public String bill_no;
    public OptionalBean optional;
    public int bill_timeout;
    public int total_fee;

    public static class OptionalBean {
        /**
         * business : ACTIVITY
         * paymentNo : C2017011909082281
         * paymentId : orderno1486369481000
         */

        public String business;
        /**
         * customerId is not in the sample optional object, so it stays null when the payload omits
         * it.
         */
        public String customerId;
        public String paymentNo;
        public String paymentId;
    }
}
