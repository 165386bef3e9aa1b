/*
 * Holds one goods line with a goods id, a quantity and two spec ids.
 */
package com.calverio.life.bean;

public class GoodsList {
    public String goodsId;
    public int quantity;
    public String specOneId;
    public String specTwoId;
}
