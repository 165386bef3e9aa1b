/*
 * Holds an order summary with content, date, title, image and an unread count, all as public
 * fields.
 */
package com.calverio.life.bean;

public class ChatKefuOrder {

    public String content;
    public String date;
    public String orderNo;
    public String orderId;
    public String customerNo;
    public String title;
    public String imgUrl;

    public int unReadCount;
}
