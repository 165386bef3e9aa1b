/*
 * Holds a customer id, a name and password pair, a gag flag, a user name and a head image URL,
 * each public and also reachable through a getter and setter.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class IMInfoBean implements Serializable {
    public String customerId;
    public String easemobName;
    public String easemobPassWord;
    /**
     * A Boolean wrapper, so it is null when never set; unboxing the result of getGag() into a
     * boolean then throws NullPointerException.
     */
    public Boolean isGag;
    public String userName;
    //头像
    public String headImgUrl;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEasemobName() {
        return easemobName;
    }

    public void setEasemobName(String easemobName) {
        this.easemobName = easemobName;
    }

    public String getEasemobPassWord() {
        return easemobPassWord;
    }

    public void setEasemobPassWord(String easemobPassWord) {
        this.easemobPassWord = easemobPassWord;
    }

    /**
     * getGag and setGag name the bean property gag while the field is isGag.
     */
    public Boolean getGag() {
        return isGag;
    }

    public void setGag(Boolean gag) {
        isGag = gag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
