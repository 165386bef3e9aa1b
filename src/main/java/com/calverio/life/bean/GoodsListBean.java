/*
 * Holds one goods line in public fields for display and ordering, with prices as doubles and
 * quantity as text.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    //商品ID
    public String goodsId;
    //商品名称
    public String goodsName;
    //商品缩略图URL
    public String goodsImageSnap;
    //购买数量
    public String quantity;
    /**
     * The two spec ids pair with sepcOneText and specTwoText; nothing here keeps them in step.
     */
    public String specOneId;
    public String specTwoId;
    //商品规格组合
    public String sepcOneText;
    public String specTwoText;
    //商品价格
    public double goodsPrice;
    //原价
    public double goodsMarketPrice;
    //积分
    public double goodsIntegral;
}
