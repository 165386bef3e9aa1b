/*
 * Holds two flags, complete and purchaseMember, both fixed at construction. vedioPlayComplete()
 * returns complete and purchaseMember() returns the other.
 */
package com.calverio.life.event;

public class VideoDetailEvent {
    private boolean complete = false;
    private boolean purchaseMember = false;

    public VideoDetailEvent(boolean complete, boolean purchaseMember) {
        this.complete = complete;
        this.purchaseMember = purchaseMember;
    }

    public boolean purchaseMember() {
        return purchaseMember;
    }

    public boolean vedioPlayComplete() {
        return complete;
    }
}
