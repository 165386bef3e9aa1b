/*
 * Holds one goods entry in a theme, with an out-of-stock flag, prices, a points price, images and
 * a name.
 */
package com.calverio.life.bean;

public class ThemeGoodsViewsBean{
    public boolean outOfSku;
    public  double     price;
    public  double     marketPrice;
    public  String     goodsImg;
    public  String     goodsId;
    public  String     goodsName;
    public  String     goodsBigImg;
    public  double     salePrice;
    public  double     saleIntegral;
}
