/*
 * Serializable consignee record for a customer with name, address, area, postcode and mobile;
 * toString prints every field.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 商品物流信息
 */
public class OrderMrModel implements Serializable{

	public String fnId;// 编号

	public String fnCustomerId;// 客户编号

	public String fnUserName;// 微信名

	public String fnConsigneeName;// 收货人姓名

	public String fnConsigneeAddress;// 收货人地址

	/**
	 * Stored as an int, so values other than 0 or 1 pass through unchecked.
	 */
	public int fnIsUse;// 0否,1是

	public String fnConsigneeArea;// 区域

	public String fnPostCode;// 邮编

	public String fnMobile;// 手机号

	@Override
	public String toString() {
		// Null fields print as the word null.
		return "OrderMrModel [fnId=" + fnId + ", fnCustomerId=" + fnCustomerId
				+ ", fnUserName=" + fnUserName + ", fnConsigneeName="
				+ fnConsigneeName + ", fnConsigneeAddress="
				+ fnConsigneeAddress + ", fnIsUse=" + fnIsUse
				+ ", fnConsigneeArea=" + fnConsigneeArea + ", fnPostCode="
				+ fnPostCode + ", fnMobile=" + fnMobile + "]";
	}

}
