package com.calverio.life.bean;

/**
 * 类说明  购物车对象
 *
 */

public class ShopCarListBean {
    /**
     * This is selection state for multi-select, not goods data.
     */
    public boolean isSelect;//为购物车多选赋图品;
    public String specOneId;//规格一  ID
    public String specTwoId;//规格二  ID
    public String cartId;//购物车ID
    public String goodsId;//商品ID
    public String goodsName;//商品名称
    public String goodsImageSnap; //商品图片地址
    public double goodsPrice;//当前价格
    public double goodsMarketPrice;//原来价格
    public int goodsFlag; //失效商品标识
    public int quantity; //商品购买数量

    public String specOneName;//规格一 的名称
    public String specTwoName;//规格二 的名称
    public String specOneTitle;//规格一 的数据
    public String specTwoTitle;//规格二 的数据

    public boolean isShowList;
    public boolean isShowSingleSpeci;//是否显示单个规格
    public boolean isShowMoreSpeci;//是否显示多个规格
    /**
     * isShowList starts true, so a new item is listed by default. isSelect and the other flags
     * start false.
     */
    public ShopCarListBean(){
        isShowList=true;
    }
}
