/*
 * Holds one boolean isnull flag, set by the constructor and exposed through isIsnull() and
 * setIsnull().
 */
package com.calverio.life.event;

public class SearchEmptyEvent {
    private boolean isnull;

    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    public SearchEmptyEvent(boolean isnull) {
        this.isnull = isnull;
    }
}
