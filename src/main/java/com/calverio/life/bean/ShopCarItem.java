package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One cart line. fnPrice is a double and fnQuantity an int, and neither is checked, so zero or
 * negative values are kept as given.
 */
public class ShopCarItem implements Serializable {

	public String fnCartId;
	public OrderUpdate fnCreateDate;
	public String fnCustomerId;
	public String fnGoodsId;
	public String fnGoodsName;
	public String fnId;
	public String fnIp;
	public String fnMacAddress;
	public double fnPrice;
	public int fnQuantity;
	public OrderUpdate fnUpdateDate;
	public List<OrderSkuItem> skuList;
	@Override
	public String toString() {
		// A null skuList or null date object prints as the text null instead of throwing.
		return "ShopCarItem [fnCartId=" + fnCartId + ", fnCreateDate=" + fnCreateDate + ", fnCustomerId=" + fnCustomerId + ", fnGoodsId=" + fnGoodsId + ", fnGoodsName=" + fnGoodsName + ", fnId=" + fnId + ", fnIp=" + fnIp + ", fnMacAddress=" + fnMacAddress + ", fnPrice=" + fnPrice + ", fnQuantity=" + fnQuantity + ", fnUpdateDate=" + fnUpdateDate + ", skuList=" + skuList + "]";
	}

}
