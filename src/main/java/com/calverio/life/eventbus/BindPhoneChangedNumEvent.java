/*
 * Immutable event carrying one string, set in the constructor and returned by getPhone.
 */
package com.calverio.life.eventbus;

public class BindPhoneChangedNumEvent {

    private String  mPhone;
    public BindPhoneChangedNumEvent(String msg){
        this.mPhone=msg;
    }
    public String getPhone(){
        return mPhone;
    }
}
