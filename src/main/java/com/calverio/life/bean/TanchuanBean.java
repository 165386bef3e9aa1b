/*
 * Holds a popup's background image, content, customer id and serial code.
 */
package com.calverio.life.bean;

/**
 * 类说明  弹窗对象
 *
 */

public class TanchuanBean {
    public String backgroundImg;
    public String content;
    public String customerId;
    public String serialCode;
}
