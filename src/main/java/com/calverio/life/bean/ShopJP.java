/*
 * Describes one goods record as public fields, with the same fields as ShopGoods except that
 * fnUpdateDate is a long. toString prints every field in declaration order for logging.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ShopJP implements Serializable {

	public String fnId;
	public String fnName;
	public String fnGoodsCode;
	public String fnFirstDesc;
	public String fnSecondDesc;
	public String fnThreeDesc;
	public long fnCreateDate;
	public int fnSequence;
	public String fnMerchantsId;
	public String fnItemId;
	public int fnAuditStatus;// 0-未审核,1-通过，2-未通过
	public int fnReleaseStatus;// 0-未发布,1-发布
	public String fnLastAdmin;
	/**
	 * Stock and sales counts are strings, so parse them before comparing; as text, "10" sorts
	 * before "9".
	 */
	public String fnTotalNum;
	public String fnSaleNum;
	public int fnJian;// 退货条件 0-转赠，1-退货
	public String fnAttachment;
	public String fnAttachmentSnap;// 图片集合缩略
	/**
	 * Both this and fnCreateDate are longs, while the sale dates below stay strings, so only these
	 * two can be compared numerically without parsing.
	 */
	public long fnUpdateDate;
	public String fnStartSaleDate;
	public String fnEndSaleDate;
	public String fnOnSaleDate;
	public String fnInitClickNum;
	public String fnAppClickNum;
	public String fnAppointNum;
	public String fnShareClickNum;
	/**
	 * Stored as a float, so a value like 0.1 widens to 0.10000000149011612 if assigned to a
	 * double.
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
		// Unset numeric fields print as 0 or 0.0, and unset strings print as null.
		return "ShopJP [fnId=" + fnId + ", fnName=" + fnName + ", fnGoodsCode=" + fnGoodsCode + ", fnFirstDesc="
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
