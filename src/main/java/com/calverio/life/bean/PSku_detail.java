/*
 * Holds one goods SKU read through three getters; its price is a float, where PSku uses a double.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 商品的一个 SKU (PGoods.skuList 的元素): 编号, 单价, 图片.
 */
public class PSku_detail implements Serializable {

    private String fnId;
    private float fnPrice;
    private String fnAttachment;

    public String getFnId() {
        return fnId;
    }

    public float getFnPrice() {
        return fnPrice;
    }

    public String getFnAttachment() {
        return fnAttachment;
    }
}
