/*
 * Holds one cart with its merchant, total amount, quantity and the ShopCarItem lines in
 * cartGoodsList.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarModel implements Serializable {

	// 累计
	public double fnAmount;
	public OrderUpdate fnCreateDate;
	public String fnCustomerId;
	public String fnId;
	public String fnIp;
	public String fnMacAddress;
	public String fnMerchantId;
	public int fnQuantity;
	public List<ShopCarItem> cartGoodsList;
	@Override
	public String toString() {
		// Prints each cart item through ShopCarItem's toString, so one line shows the whole cart.
		return "ShopCarModel [fnAmount=" + fnAmount + ", fnCreateDate=" + fnCreateDate + ", fnCustomerId=" + fnCustomerId + ", fnId=" + fnId + ", fnIp=" + fnIp + ", fnMacAddress=" + fnMacAddress + ", fnMerchantId=" + fnMerchantId + ", fnQuantity=" + fnQuantity + ", cartGoodsList=" + cartGoodsList + "]";
	}
	
}
