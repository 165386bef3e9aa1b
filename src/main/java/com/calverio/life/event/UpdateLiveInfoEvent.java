/*
 * Holds one string: the constructor's title argument is stored as people and returned unchanged by
 * getPeople().
 */
package com.calverio.life.event;

public class UpdateLiveInfoEvent {
    private String people;

    public UpdateLiveInfoEvent(String title) {
        this.people = title;
    }

    public String getPeople() {
        return people;
    }
}
