/*
 * Describes one specification of a goods record, with its name, order and use flag, and holds the
 * matching Sku in sku.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class SpecEntity implements Serializable {

    public String fnId;

    public String fnSpecName;

    public String fnGoodsId;

    public String fnGoodsName;

    public int fnSequence;

    public int fnIsUse;

    //创建时间
    public long fnCreateDate;

    public Sku sku;

    /**
     * The nested sku prints through Sku's own toString, so one spec can produce a long line.
     */
    @Override
    public String toString() {
        return "SpecEntity [fnId=" + fnId + ", fnSpecName=" + fnSpecName + ", fnGoodsId=" + fnGoodsId
                + ", fnGoodsName=" + fnGoodsName + ", fnSequence=" + fnSequence + ", fnIsUse=" + fnIsUse
                + ", fnCreateDate=" + fnCreateDate + ", sku=" + sku + "]";
    }

}
