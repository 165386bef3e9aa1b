package com.calverio.life.bean;

import java.io.Serializable;

/**
 * All prices are Strings; parse them before any arithmetic. The Text fields hold display text.
 */
public class StudyCardPriceBean implements Serializable {


    /**
     * groupPrice (String, optional): 拼团价格 ,
     * groupPriceText (String, optional): 拼团价格文本显示 ,
     * marketPrice (String, optional): 市场价格 ,
     * salePrice (String, optional): 售卖价格 ,
     * salePriceText (String, optional): 售卖价格文本显示
     * */
    public String  groupPrice;
    public String  groupPriceText;
    public String marketPrice;
    public String salePrice;
    public String salePriceText;
}
