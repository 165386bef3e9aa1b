/*
 * Callback for a tap on the pay button inside the PayUtils payment popup.
 */
package com.calverio.life.pay;

public interface ClickPayInterface {
    void onClickSuccess();
}
