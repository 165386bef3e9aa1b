/*
 * Holds one OtherLoginBean reference, set by the constructor and replaceable through the setter.
 * The getter returns that same reference, so any change made to the bean through it is seen by
 * every holder of the reference.
 */
package com.calverio.life.event;

import com.calverio.life.bean.OtherLoginBean;

public class OtherLoginEvent {
    private OtherLoginBean otherLoginBean;

    public OtherLoginEvent(OtherLoginBean otherLoginBean) {
        this.otherLoginBean = otherLoginBean;
    }

    public OtherLoginBean getOtherLoginBean() {
        return otherLoginBean;
    }

    public void setOtherLoginBean(OtherLoginBean otherLoginBean) {
        this.otherLoginBean = otherLoginBean;
    }
}
