/*
 * Holds one cart-line SKU read through three getters; unlike PSku_detail its price is a double.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 购物车行的 SKU (ShopCarItem.skuList 的元素): 编号, 单价, 图片.
 */
public class PSku implements Serializable {

    private String fnId;
    /**
     * Reads 0.0 until a value is filled in.
     */
    private double fnPrice;
    private String fnAttachment;

    public String getFnId() {
        return fnId;
    }

    public double getFnPrice() {
        return fnPrice;
    }

    public String getFnAttachment() {
        return fnAttachment;
    }
}
