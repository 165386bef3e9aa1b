package com.calverio.life.bean;

import java.io.Serializable;

public class PlantsListBean implements Serializable
{
    private String copyright;	//copyright	string
    //flowerHumidity	string	花卉的湿度
    private String flowerHumidity;
    private String flowerImage;	//flowerImage	string	图片地址
    private String flowerLanguage;	//flowerLanguage	string	花语
    private String flowerMaintain;	//flowerMaintain	string	维护方式
    private String flowerName;	//flowerName	string	花名
    private String flowerSmell;	//flowerSmell	string	花的香味
    /**
     * The only field without a note. It is read through isNew() and written through setNew(), so
     * tools that go by JavaBean accessors name this property new, not isNew.
     */
    private boolean isNew;

    public String getCopyright() {
        return copyright;
    }

    public String getFlowerHumidity() {
        return flowerHumidity;
    }

    public String getFlowerImage() {
        return flowerImage;
    }

    public String getFlowerLanguage() {
        return flowerLanguage;
    }

    public String getFlowerMaintain() {
        return flowerMaintain;
    }

    public String getFlowerName() {
        return flowerName;
    }

    public String getFlowerSmell() {
        return flowerSmell;
    }

    /**
     * For a primitive boolean, the JavaBean getter uses the is prefix instead of get. That gives
     * isNew here, matched by setNew below.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setFlowerHumidity(String flowerHumidity) {
        this.flowerHumidity = flowerHumidity;
    }

    public void setFlowerImage(String flowerImage) {
        this.flowerImage = flowerImage;
    }

    public void setFlowerLanguage(String flowerLanguage) {
        this.flowerLanguage = flowerLanguage;
    }

    public void setFlowerMaintain(String flowerMaintain) {
        this.flowerMaintain = flowerMaintain;
    }

    public void setFlowerName(String flowerName) {
        this.flowerName = flowerName;
    }

    public void setFlowerSmell(String flowerSmell) {
        this.flowerSmell = flowerSmell;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
