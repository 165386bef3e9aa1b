package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表中的单项模型
 */
public class OrderListItemModel implements Serializable {

	public String fnId;//主键id  String
	public String fnOrderNo;//订单号  String
	public String fnCustomerId;//客户外键  String
	public String fnUserName;//微信名  String
	public int fnStatus;//是否支付(0:否 1 是)
	/**
	 * All five dates are longs, while OrderListItemGoodsItemModel keeps its creation date as a
	 * String.
	 */
	public long fnCreateDate;//添加时间  int
	public long fnUpdateDate;//修改时间  Long
	public long fnShipDate;//发货日期 Long
	public int fnQuantity;//数量  Long
	/**
	 * Amount is a double here, while each goods item keeps its amount as a float.
	 */
	public double fnAmount;//金额  BigDecimal
	public long fnPayDate;//支付时间  Date
	public int fnPayStatus;//支付状态  订单状态(0 未支付 1已支付)  Integer
	public String fnInquiryNo;//物流单号  String
	public long fnReceiveDate;//收货时间  int
	/**
	 * Type codes noted as Integer are Strings here; compare them as text.
	 */
	public String fnPayType;//支付类型  Integer
	public String fnLastAdmin;//操作人  String
	public String fnShipType;//发货类型  Integer
	public String fnAddressId;//收货地址外键  String
	public String fnOrderDesc;//订单说明  String
	public int fnInvoiceStatus;//是否需要发票(0:否 1:是) Integer
	public String fnInvoiceTitle;//发票抬头  String
	public String fnInvoiceContent;//	发票内容  String
	public String fnShipNo;//	发货批次号  Long
	/**
	 * Anonymity flag is a String, so "0" and "1" arrive as text, unlike the int fnInvoiceStatus.
	 */
	public String fnIsAnonymous;//发票是否匿名(0:否 1:是) Integer
	public int fnOrderType;//订单类型
	public MyOrderShip orderShip;// 物流信息
	public AddressEntity address;//地址信息
	 /**
	  * Goods list stays null until assigned; toString then prints null.
	  */
	 public List<OrderListItemGoodsItemModel> orderGoodsList;//商品信息

	@Override
	public String toString() {
		return "OrderListItemModel [fnId=" + fnId + ", fnOrderNo=" + fnOrderNo
				+ ", fnCustomerId=" + fnCustomerId + ", fnUserName="
				+ fnUserName + ", fnStatus=" + fnStatus + ", fnCreateDate="
				+ fnCreateDate + ", fnUpdateDate=" + fnUpdateDate
				+ ", fnShipDate=" + fnShipDate + ", fnQuantity=" + fnQuantity
				+ ", fnAmount=" + fnAmount + ", fnPayDate=" + fnPayDate
				+ ", fnPayStatus=" + fnPayStatus + ", fnInquiryNo="
				+ fnInquiryNo + ", fnReceiveDate=" + fnReceiveDate
				+ ", fnPayType=" + fnPayType + ", fnLastAdmin=" + fnLastAdmin
				+ ", fnShipType=" + fnShipType + ", fnAddressId="
				+ fnAddressId + ", fnOrderDesc=" + fnOrderDesc
				+ ", fnInvoiceStatus=" + fnInvoiceStatus + ", fnInvoiceTitle="
				+ fnInvoiceTitle + ", fnInvoiceContent=" + fnInvoiceContent
				+ ", fnShipNo=" + fnShipNo + ", fnIsAnonymous="
				+ fnIsAnonymous + ", fnOrderType=" + fnOrderType
				+ ", orderShip=" + orderShip + ", address=" + address
				+ ", orderGoodsList=" + orderGoodsList + "]";
	}

}
