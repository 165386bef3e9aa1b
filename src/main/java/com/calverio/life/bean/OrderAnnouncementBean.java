/*
 * An order page bulletin with one text and one image reference.
 */
package com.calverio.life.bean;

public class OrderAnnouncementBean {

    public String bulletinText;
    public String bulletinImage;

}
