/*
 * Holds one int state; the -1 initializer is always overwritten by the constructor argument.
 */
package com.calverio.life.event;

public class LiveStateEvent {
    private int state = -1;

    public LiveStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
