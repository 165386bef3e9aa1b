/*
 * Holds an id string and a boolean flag, both readable and writable after construction.
 */
package com.calverio.life.event;

public class BookMeetRefEvent {
    private String id;
    private boolean isRef;

    public String getId() {
        return id;
    }

    public boolean isRef() {
        return isRef;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRef(boolean ref) {
        isRef = ref;
    }

    /**
     * Leaves id null, so code that calls getId() on an object built this way must handle null.
     */
    public BookMeetRefEvent(boolean isref) {
        this.isRef = isref;
    }

    public BookMeetRefEvent(String id, boolean isref) {
        this.id = id;
        this.isRef = isref;
    }
}
