package com.calverio.life.bean;

import java.util.List;

/**
 * Public fields with no accessors. Both lists and the nested beans may be null.
 */
public class ShopCarSubmitJsonBean {
    public List<MerchantListBean> merchantList;
    public GoodsBean goods;
    public String receiptAddressId;//receiptAddressId	String	收货地址id
    public List<String> cartIdList;//cartIdList	List<String>	购物车id
}
