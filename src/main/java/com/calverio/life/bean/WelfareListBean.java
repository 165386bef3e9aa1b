/*
 * Holds one welfare item: brand, address, class data, teacher, feature and footer text, logo and
 * QR code image urls, an expiry date and two flags. These are private fields behind plain getters
 * and setters with no checks. A new instance has null strings, a classType of 0 and both flags
 * false.
 */
package com.calverio.life.bean;

public class WelfareListBean {


    private String address;
    private String brand;
    private String classId;
    private String classTitle;
    /**
     * classType is an int with no fixed set of values defined here, so callers decide what each
     * number means.
     */
    private int classType;
    private String feature;
    private String footer;
    private String id;
    /**
     * isUse is read through isIsUse and written through setIsUse, so its JavaBeans property name
     * is isUse. As a primitive, it reads false until set.
     */
    private boolean isUse;
    private String logoImgUrl;
    private String qrcodeImgUrl;
    private String teacher;
    /**
     * expireDate is plain text that nothing here parses or compares with the current time, so this
     * class enforces no expiry.
     */
    private String expireDate;
    /**
     * displayQrcode is separate from qrcodeImgUrl: the flag can be true while the url is null, so
     * a caller that shows the image must check both.
     */
    private boolean displayQrcode;

    public boolean isDisplayQrcode() {
        return displayQrcode;
    }

    public void setDisplayQrcode(boolean displayQrcode) {
        this.displayQrcode = displayQrcode;
    }

    public String getAddress() {
        return address;
    }

    public String getBrand() {
        return brand;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public int getClassType() {
        return classType;
    }

    public String getFeature() {
        return feature;
    }

    public String getFooter() {
        return footer;
    }

    public String getId() {
        return id;
    }

    public boolean isIsUse() {
        return isUse;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public String getQrcodeImgUrl() {
        return qrcodeImgUrl;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUse(boolean use) {
        isUse = use;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }

    public void setQrcodeImgUrl(String qrcodeImgUrl) {
        this.qrcodeImgUrl = qrcodeImgUrl;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
