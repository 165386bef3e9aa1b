/*
 * Holds one list entry as an id and an image URL string.
 */
package com.calverio.life.bean;

public class CommunityListBean {


    /**
     * id : c8de19f1-9693-42d0-9443-e4a3afab8611
     */

    public String id;
    public String imgUrl;
}
