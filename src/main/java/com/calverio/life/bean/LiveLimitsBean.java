/*
 * Carries the identifiers for a live session (anchor, live, room and show ids) together with an
 * isMaster flag, through plain one-field accessors with no checks.
 */
package com.calverio.life.bean;

public class LiveLimitsBean {



    /**
     * anchorId : string
     * isMaster : true
     * liveId : string
     * roomId : string
     * showId : string
     */

    private String anchorId;
    /**
     * isMaster is primitive, so it reads false until setIsMaster runs; the getter is named
     * isIsMaster because the field name already starts with is.
     */
    private boolean isMaster;
    private String liveId;
    private String roomId;
    private String showId;

    public String getAnchorId() {
        return anchorId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getShowId() {
        return showId;
    }

    public boolean isIsMaster() {
        return isMaster;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setIsMaster(boolean master) {
        isMaster = master;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

}
