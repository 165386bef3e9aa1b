/*
 * Describes one goods record as public fields: names, descriptions, audit and release status,
 * stock and sales counts, sale dates, click counts, market price and advertising data. It has the
 * same fields as ShopJP except that fnUpdateDate is a string here, and toString prints them all in
 * declaration order.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ShopGoods implements Serializable {

	public String fnId;
	public String fnName;
	public String fnGoodsCode;
	public String fnFirstDesc;
	public String fnSecondDesc;
	public String fnThreeDesc;
	/**
	 * A long, while fnUpdateDate and the sale dates below are strings, so date handling differs
	 * from field to field.
	 */
	public long fnCreateDate;
	public int fnSequence;
	public String fnMerchantsId;
	public String fnItemId;
	public int fnAuditStatus;// 0-未审核,1-通过，2-未通过
	public int fnReleaseStatus;// 0-未发布,1-发布
	public String fnLastAdmin;
	/**
	 * This count, fnSaleNum and the click counts are strings, so they must be parsed before any
	 * arithmetic.
	 */
	public String fnTotalNum;
	public String fnSaleNum;
	public int fnJian;// 是否有售后（0-否，1-是）
	public String fnAttachment;
	public String fnAttachmentSnap;// 图片集合缩略
	public String fnUpdateDate;
	public String fnStartSaleDate;
	public String fnEndSaleDate;
	public String fnOnSaleDate;
	public String fnInitClickNum;
	public String fnAppClickNum;
	public String fnAppointNum;
	public String fnShareClickNum;
	/**
	 * A float, unlike the double prices in the cart beans, so a value like 0.1 widens to
	 * 0.10000000149011612 when assigned to a double.
	 */
	public float fnMarketPrice;
	public String fnLimitArea;
	public String fnGoodsType;
	public String fnEnName;
	public String fnKeyWords;
	public String fnAdvImg;
	public String fnAdvUrl;
	public int fnReturnable;// 是否允许退货退款(0-不允许退,1-允许退)
	public String fnRecommendGoods;// 猜你喜欢商品
	@Override
	public String toString() {
		// Unset strings print as null and unset numbers as 0 or 0.0.
		return "ShopGoods [fnId=" + fnId + ", fnName=" + fnName + ", fnGoodsCode=" + fnGoodsCode + ", fnFirstDesc="
				+ fnFirstDesc + ", fnSecondDesc=" + fnSecondDesc + ", fnThreeDesc=" + fnThreeDesc + ", fnCreateDate="
				+ fnCreateDate + ", fnSequence=" + fnSequence + ", fnMerchantsId=" + fnMerchantsId + ", fnItemId="
				+ fnItemId + ", fnAuditStatus=" + fnAuditStatus + ", fnReleaseStatus=" + fnReleaseStatus
				+ ", fnLastAdmin=" + fnLastAdmin + ", fnTotalNum=" + fnTotalNum + ", fnSaleNum=" + fnSaleNum
				+ ", fnJian=" + fnJian + ", fnAttachment=" + fnAttachment + ", fnAttachmentSnap=" + fnAttachmentSnap
				+ ", fnUpdateDate=" + fnUpdateDate + ", fnStartSaleDate=" + fnStartSaleDate + ", fnEndSaleDate="
				+ fnEndSaleDate + ", fnOnSaleDate=" + fnOnSaleDate + ", fnInitClickNum=" + fnInitClickNum
				+ ", fnAppClickNum=" + fnAppClickNum + ", fnAppointNum=" + fnAppointNum + ", fnShareClickNum="
				+ fnShareClickNum + ", fnMarketPrice=" + fnMarketPrice + ", fnLimitArea=" + fnLimitArea
				+ ", fnGoodsType=" + fnGoodsType + ", fnEnName=" + fnEnName + ", fnKeyWords=" + fnKeyWords
				+ ", fnAdvImg=" + fnAdvImg + ", fnAdvUrl=" + fnAdvUrl + ", fnReturnable=" + fnReturnable
				+ ", fnRecommendGoods=" + fnRecommendGoods + "]";
	}



}
