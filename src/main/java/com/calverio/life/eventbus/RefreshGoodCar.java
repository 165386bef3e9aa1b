/*
 * Event with no fields; its constructor only calls Object's, so the type itself is the whole
 * signal.
 */
package com.calverio.life.eventbus;

/**
 * @description:刷新购物车数据
 **/
public class RefreshGoodCar {
    public RefreshGoodCar (){
        super();
    }
}
