/*
 * Holds the links for one attachment plus the width and height of its entry, through plain getters
 * and setters that store values unchecked. It is marked Serializable; with no explicit
 * serialVersionUID the JVM derives one from the class shape.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class LiveAttach implements Serializable {
    private String detailUrl;
    private String downloadUrl;
    /**
     * entryWidth and entryHeight are ints with no unit or range set here; each is 0 until
     * assigned.
     */
    private int entryHeight;
    private String entryUrl;
    private int entryWidth;

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getEntryHeight() {
        return this.entryHeight;
    }

    public String getEntryUrl() {
        return this.entryUrl;
    }

    public int getEntryWidth() {
        return this.entryWidth;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEntryHeight(int entryHeight) {
        this.entryHeight = entryHeight;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public void setEntryWidth(int entryWidth) {
        this.entryWidth = entryWidth;
    }
}
