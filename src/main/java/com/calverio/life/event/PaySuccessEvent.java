/*
 * Holds one flag, fixed by the constructor and read back by paySuccess().
 */
package com.calverio.life.event;

public class PaySuccessEvent {
    private boolean paySuccess = false;

    public PaySuccessEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean paySuccess() {
        return paySuccess;
    }
}
