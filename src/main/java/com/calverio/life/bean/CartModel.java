/*
 * Holds one cart line with its quantity and amount. toString prints every field in declaration
 * order.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class CartModel implements Serializable {
   
	public String fnId ;
	public String fnCustomerId;
	public int fnQuantity;
	public double fnAmount;
	public String fnMacAddress;
	public String fnIp;
	public String fnMerchantId;
	public long  fnCreateDate;
	
	@Override
	public String toString() {
		// A null String field prints as the word null, so an unset fnId gives CartModel
		// [fnId=null, ...].
		return "CartModel [fnId=" + fnId + ", fnCustomerId=" + fnCustomerId
				+ ", fnQuantity=" + fnQuantity
				+ ", fnAmount=" + fnAmount + ", fnMacAddress=" + fnMacAddress
				+ ", fnIp=" + fnIp + ", fnMerchantId=" + fnMerchantId
				+ ", fnCreateDate=" + fnCreateDate + "]";
	}
	
}
