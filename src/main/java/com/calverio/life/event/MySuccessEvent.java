/*
 * Holds one boolean read back through getSuccessState(); the false default never survives
 * construction.
 */
package com.calverio.life.event;

public class MySuccessEvent {

    private boolean successChange = false;

    public MySuccessEvent(boolean successChange) {
        this.successChange = successChange;
    }

    public boolean getSuccessState() {
        return successChange;
    }
}
