package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品 (fn 前缀为商城接口字段名). leftNum 库存, fnIsSelectShipDate 是否可选送达日期.
 */
public class PGoods implements Serializable {

    private String fnId;
    private String fnName;
    private String fnAttachment;
    private float fnMarketPrice;
    private int fnIsSelectShipDate;
    public int leftNum;
    public List<SpecEntity> specList;
    private List<OrderSkuItem> skuList;

    public String getFnId() {
        return fnId;
    }

    public String getFnName() {
        return fnName;
    }

    public String getFnAttachment() {
        return fnAttachment;
    }

    public float getFnMarketPrice() {
        return fnMarketPrice;
    }

    public int getFnIsSelectShipDate() {
        return fnIsSelectShipDate;
    }

    public List<OrderSkuItem> getSkuList() {
        return skuList;
    }
}
