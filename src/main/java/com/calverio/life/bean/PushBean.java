/*
 * Serializable holder of push message fields, all public and without accessors. The type-three and
 * type-four fields carry jump types, a title and a URL.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    public String type;
    public String jPushType;
    public String easemobName;
    public String easemobPassWord;
    public Boolean gag;//是否被禁言
    public String assignmentId;
    public String trainClassId;
    public String data;
    public String jumpParam;//跳转用的参数
    public String typeThreeJumpType;
    public String typeFourJumpType;
    public String typeFourJumpTitle;
    public String typeFourJumpUrl;
}
