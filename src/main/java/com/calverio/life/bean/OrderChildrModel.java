package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 规格子item
 */
public class OrderChildrModel implements Serializable{

	/**
	 * Every id here is a String, so compare ids with equals, not ==.
	 */
	public String fnId;//	id	Long

	public String fnAttrValueName;//	SKU属性值	String

	public String fnAttrId;//	SKU外键	Long

	public String fnItemId;//	商品外键	Long

	/**
	 * Sequence is a String, so sorting on it is textual: "10" sorts before "9".
	 */
	public String fnSequence;// 排序字段，用于显示属性值的前后

	public String fnAttrValuePic;//	SKU属性值图片	String

	public int fnIsUse;//	是否启用	Integer 规格是否启用(0:否;1:是)

	public long fnCreateDate;//	添加时间	Date

	public String fnMerchantsId;//	商家编号	Long
	
	@Override
	public String toString() {
		return "OrderChildrModel [fnId=" + fnId + ", fnAttrValueName="
				+ fnAttrValueName + ", fnAttrId=" + fnAttrId + ", fnItemId="
				+ fnItemId + ", fnSequence=" + fnSequence + ", fnAttrValuePic="
				+ fnAttrValuePic + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnMerchantsId=" + fnMerchantsId + "]";
	}

}
