/*
 * Describes one flower through five text fields, an image reference plus four descriptive strings,
 * with plain getters and setters that store values unchecked and leave unset fields null. It is
 * the item type wrapped by FlowerMayerialsExamCourseSection.
 */
package com.calverio.life.bean;

public class FlowerMayerials {
    /**
     * Humidity is held as text, so no numeric range is applied.
     */
    private String flowerHumidity;
    private String flowerImage;
    private String flowerMaintain;
    private String flowerName;
    private String flowerSmell;

    public String getFlowerHumidity() {
        return this.flowerHumidity;
    }

    public String getFlowerImage() {
        return this.flowerImage;
    }

    public String getFlowerMaintain() {
        return this.flowerMaintain;
    }

    public String getFlowerName() {
        return this.flowerName;
    }

    public String getFlowerSmell() {
        return this.flowerSmell;
    }

    public void setFlowerHumidity(String flowerHumidity) {
        this.flowerHumidity = flowerHumidity;
    }

    public void setFlowerImage(String flowerImage) {
        this.flowerImage = flowerImage;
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
}
