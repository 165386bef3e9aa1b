/*
 * Holds a play id, a duration and a state. One constructor sets all three, and each can be changed
 * later through its setter.
 */
package com.calverio.life.event;

public class PlayerUpdateUIEvent {
    private int duration;
    private int state;
    private String playId;

    /**
     * Arguments come as (playId, duration, state). Duration and state are both int, so passing
     * them in swapped order compiles without any error.
     */
    public PlayerUpdateUIEvent(String playId, int duration, int state) {
        this.duration = duration;
        this.state = state;
        this.playId = playId;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayId() {
        return playId;
    }

    public int getState() {
        return state;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
