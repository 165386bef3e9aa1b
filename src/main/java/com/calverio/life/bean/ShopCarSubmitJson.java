/*
 * Carries the checkout fields sent when settling carts, naming the carts by their ids in
 * cartIdList.
 */
package com.calverio.life.bean;

import java.util.List;

public class ShopCarSubmitJson{
	public String arrivalDate;
	public boolean anonymous;
	//结算购物车的Id List
	public List<String> cartIdList;
	public String invoiceAddressId;
	public String invoiceTitle;
	public String receiptAddressId;
	public String remarks;
}
