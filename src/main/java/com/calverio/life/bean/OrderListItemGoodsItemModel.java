package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 一个订单中的商品信息模型
 */
public class OrderListItemGoodsItemModel implements Serializable {

	public String fnId;//	商品外键	String

	public String fnOrderId;//	订单主键	String

	public String fnOrderNo;//	订单号	String

	public String fnUserId;//	客户外键	String

	public String fnGoodsId;//	商品外键	String

	/**
	 * All keys in this model are Strings; compare them with equals.
	 */
	public String fnSkuId;//	SKU外键	String

	/**
	 * Creation date is a String while the update date is a long.
	 */
	public String fnCreateDate;//	添加时间	int

	public long fnUpdateDate;//	修改时间	Long

	public int fnQuantity;//	数量	Integer

	/**
	 * Amount and price are floats and market price is a double; mixed arithmetic widens to double.
	 */
	public float fnAmount;//	金额	BigDecimal

	public String fnSkuName;//	SKU名称	String

	public String fnAttrIdGroup;//	属性组	String

	public String fnAttrNameGroup;//	属性值组	String

	public String fnAttrValueIdGroup;//	属性值ID	String

	public String fnAttrValueNameGroup;//  属性值名称	String

	public float fnPrice;//	商品单价	BigDecimal

	public double fnMarketPrice;//	市场价	BigDecimal

	public String fnAttachment;//	商品大图	String

	public String fnAttachmentSnap;//	商品缩略图	String
	
	public String fnSpecName;//规格名称

	public String fnSpecId;//规格ID

	/**
	 * Primitive, so an unset order type reads as 0.
	 */
	public int fnOrderType;//订单类型
	
	public PGoods goods;

	/**
	 * Nested goods prints through the PGoods toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return "OrderListItemGoodsItemModel [fnId=" + fnId + ", fnOrderId="
				+ fnOrderId + ", fnOrderNo=" + fnOrderNo + ", fnUserId="
				+ fnUserId + ", fnGoodsId=" + fnGoodsId + ", fnSkuId="
				+ fnSkuId + ", fnCreateDate=" + fnCreateDate
				+ ", fnUpdateDate=" + fnUpdateDate + ", fnQuantity="
				+ fnQuantity + ", fnAmount=" + fnAmount + ", fnSkuName="
				+ fnSkuName + ", fnAttrIdGroup=" + fnAttrIdGroup
				+ ", fnAttrNameGroup=" + fnAttrNameGroup
				+ ", fnAttrValueIdGroup=" + fnAttrValueIdGroup
				+ ", fnAttrValueNameGroup=" + fnAttrValueNameGroup
				+ ", fnPrice=" + fnPrice + ", fnMarketPrice=" + fnMarketPrice
				+ ", fnAttachment=" + fnAttachment + ", fnAttachmentSnap="
				+ fnAttachmentSnap + ", fnOrderType=" + fnOrderType
				+ ", goods=" + goods + "]";
	}

}
