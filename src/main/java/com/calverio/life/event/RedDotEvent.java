/*
 * Holds an int type and a show flag, set together by the constructor and each changeable
 * afterwards. No range check is applied to type, so any int is accepted.
 */
package com.calverio.life.event;

public class RedDotEvent {
    private int type;
    private boolean isShow;

    public RedDotEvent(int type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setType(int type) {
        this.type = type;
    }
}
