/*
 * Carries the same checkout fields as ShopCarSubmitJson, but lists goods in goodsList instead of
 * cart ids.
 */
package com.calverio.life.bean;

import java.util.List;

public class ShopCarSubmitJsonSingle{
	public String arrivalDate;
	public boolean anonymous;
	public String invoiceAddressId;
	public String invoiceTitle;
	public String receiptAddressId;
	public String remarks;
	
	public List<GoodsList> goodsList;
}
