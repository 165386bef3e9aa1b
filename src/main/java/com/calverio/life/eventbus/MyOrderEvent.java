package com.calverio.life.eventbus;

/**
 * Event with no fields, so a receiver can react only to the fact that this type was posted.
 */
public class MyOrderEvent {
    public MyOrderEvent (){
        super();
    }
}
