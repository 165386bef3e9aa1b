/*
 * Holds a login identity as five Strings: a type label, id, union id, user name and image path,
 * each behind a plain getter and setter. It is not Serializable.
 */
package com.calverio.life.bean;

public class OtherLoginBean {

    /**
     * strType : 微信
     * imagepath : string
     * unionId : string
     * username : string
     * id : string
     */

    private String strType;
    private String imagepath;
    private String unionId;
    private String username;
    private String id;

    /**
     * The arguments come in the order strType, id, unionId, username, imagepath, which differs
     * from the field declaration order. Because all five are Strings, passing them in field order
     * still compiles but stores values in the wrong fields.
     */
    public OtherLoginBean(String strType, String id, String unionId, String username, String imagepath) {
        this.strType = strType;
        this.id = id;
        this.unionId = unionId;
        this.username = username;
        this.imagepath = imagepath;
    }

    public String getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getStrType() {
        return strType;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUsername() {
        return username;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
