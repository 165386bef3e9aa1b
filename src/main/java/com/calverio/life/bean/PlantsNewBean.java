/*
 * Holds a timestamp string, which its note calls the time returned for the last element, and an
 * isNew flag, both as plain get/set pairs.
 */
package com.calverio.life.bean;

public class PlantsNewBean
{
    private String timestamp; //timestamp	string	最后一个元素返回的时间
    private boolean isNew;

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
