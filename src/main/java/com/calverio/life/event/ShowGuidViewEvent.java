/*
 * Holds one where string taken from the constructor; nothing checks it, so it may be null.
 */
package com.calverio.life.event;

public class ShowGuidViewEvent {
    private String where;
    public ShowGuidViewEvent(String where) {
        this.where = where;
    }

    public String getWhere() {
        return where;
    }
}
