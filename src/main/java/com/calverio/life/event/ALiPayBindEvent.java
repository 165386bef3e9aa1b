/*
 * Holds one boolean flag, fixed at construction and read back through aLiPayBind().
 */
package com.calverio.life.event;

public class ALiPayBindEvent {
    private boolean bind = false;

    public ALiPayBindEvent(boolean bind) {
        this.bind = bind;
    }

    public boolean aLiPayBind() {
        return bind;
    }
}
