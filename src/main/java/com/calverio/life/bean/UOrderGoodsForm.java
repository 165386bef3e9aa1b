/*
 * Holds one goods line of an order, set only through setters and read whole when the form is sent.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 提交订单的一件商品 (UOrderConfirmForm.list 的元素).
 */
public class UOrderGoodsForm implements Serializable {

    private int buyNum;
    private String specId;
    private String specName;
    /**
     * customerId is set per line as well as on the form; nothing here checks that they match.
     */
    private String customerId;
    private String goodsId;
    private int goodsType;
    /**
     * A double, while the order total in UOrderConfirmForm is a float.
     */
    private double price;
    private String skuId;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
