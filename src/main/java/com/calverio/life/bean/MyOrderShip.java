/*
 * Serializable shipping record for one order, covering sender, receiver, carrier, tracking number,
 * query link and tracking text, with every field a String. toString lists all fields in
 * declaration order and prints null for any unset field.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class MyOrderShip implements Serializable {

	public String fnId;// 编号
	public String fnOrderId;// 订单编号
	/**
	 * fnOrderId and fnOrderNo carry the same label but are stored as separate fields.
	 */
	public String fnOrderNo;// 订单编号
	public String fnShipCompany;// 物流公司
	public String fnShipCompanyCode;// 物流公司编码
	public String fnShipNo;// 物流订单号
	public String fnSenderName;// 发货人
	public String fnSenderTelephone;// 发货人固定电话
	public String fnSenderMobile;// 发货人手机号
	public String fnReceiverName;// 收货人
	public String fnReceiverAddress;// 收货人地址
	public String fnReceiverTelephone;// 收货人固定电话
	public String fnReceiverMobile;// 收货人手机
	/**
	 * Dates are kept as Strings and are not parsed.
	 */
	public String fnShipDate;// 发货时间
	public String fnShipQueryUrl;// 物流查询链接
	public String fnLastAdmin;// 操作人
	public String fnCreateDate;// 添加时间
	public String fnShipContent;// 物流跟踪内容

	@Override
	public String toString() {
		// Every field is a String, so this plain concatenation cannot throw on null values.
		return "MyOrderShip [fnId=" + fnId + ", fnOrderId=" + fnOrderId
				+ ", fnOrderNo=" + fnOrderNo + ", fnShipCompany="
				+ fnShipCompany + ", fnShipCompanyCode=" + fnShipCompanyCode
				+ ", fnShipNo=" + fnShipNo + ", fnSenderName=" + fnSenderName
				+ ", fnSenderTelephone=" + fnSenderTelephone
				+ ", fnSenderMobile=" + fnSenderMobile + ", fnReceiverName="
				+ fnReceiverName + ", fnReceiverAddress=" + fnReceiverAddress
				+ ", fnReceiverTelephone=" + fnReceiverTelephone
				+ ", fnReceiverMobile=" + fnReceiverMobile + ", fnShipDate="
				+ fnShipDate + ", fnShipQueryUrl=" + fnShipQueryUrl
				+ ", fnLastAdmin=" + fnLastAdmin + ", fnCreateDate="
				+ fnCreateDate + ", fnShipContent=" + fnShipContent + "]";
	}

}
