/*
 * Public-field record of a goods entry: id, name, two double prices, a stock flag and a url.
 */
package com.calverio.life.bean;

public class TowClassifyOrder {

    public String goodsId;
    public String goodsName;
    public double marketPrice;
    public boolean outOfSku;
    public double price;
    public String url;
}
