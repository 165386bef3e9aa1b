/*
 * Holds one login flag; the false initializer is always replaced by the constructor argument.
 */
package com.calverio.life.event;

public class LoginSuccessEvent {
    private boolean loginSuccess = false;

    public LoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean loginSuccess() {
        return loginSuccess;
    }
}
