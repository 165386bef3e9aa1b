/*
 * Describes one stock-keeping unit of a goods record: its stock quantities, prices, sale dates,
 * status, attribute groups, payment settings and images. SpecEntity holds one of these in its sku
 * field, and toString prints every field in declaration order.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class Sku implements Serializable {

	public String fnId;
	public String fnSkuName;
	public String fnGoodsId;
	/**
	 * Stock quantities are ints, unlike the string counts on ShopGoods, so they can be summed
	 * directly.
	 */
	public int fnTotalInQuantity;
	public int fnTotalOutQuantity;
	public int fnCurrentQuantity;
	public int fnNewestInQuantity;
	public int fnNewestOutQuantity;
	/**
	 * Prices and cost are strings here, so convert them before any arithmetic; a non-numeric value
	 * throws NumberFormatException in Double.parseDouble.
	 */
	public String fnPrice;
	public String fnMarketPrice;
	public String fnCost;
	public String fnDiscount;
	public String fnSkuCode;
	public String fnItemId;
	public String fnMerchantsId;
	public String fnIsUse;
	public long fnCreateDate;
	public String fnUpdateDate;
	public String fnOnSaleDate;
	public String fnStartSaleDate;
	public String fnEndSaleDate;
	/**
	 * The status is a string holding a digit code, so compare it with equals against "1", not with
	 * an int.
	 */
	public String fnStatus;// 状态 0-未销售，1-销售中，2-已销售。3-过期
	public String fnAttrIdGroup;
	public String fnAttrNameGroup;
	public String fnAttrValueIdGroup;
	public String fnAttrValueNameGroup;
	public String fnAttrKeyGroup;
	public String fnAttrSaleGroup;
	public String fnAttrSelfGroup;
	public String fnAttrCommonGroup;
	public String fnLastAdmin;
	public String fnPayType;// 支付方式 0-全款，1-积分
	public String fnPayMaxScore;// 最大支付积分
	/** 图片集合， 第一张显示 */
	public String fnAttachment;
	/** 小缩略图 */
	public String fnAttachmentSnap;
	/** 仓库类型 */
	public String fnStockHouse;// 仓库类型（''-自动拣选,'f-手动调拨）
	/**
	 * A long, while fnNewestOutDate is a string, so the two latest stock dates need different
	 * handling.
	 */
	public long fnNewestInDate;// 最新入库时间
	public String fnNewestOutDate;// 最近出库时间
	public String fnSpecId;// 规格ID
	public String fnSpecName;// 规格名称
	@Override
	public String toString() {
		// Unset int quantities print as 0 and unset strings as null.
		return "Sku [fnId=" + fnId + ", fnSkuName=" + fnSkuName + ", fnGoodsId=" + fnGoodsId + ", fnTotalInQuantity="
				+ fnTotalInQuantity + ", fnTotalOutQuantity=" + fnTotalOutQuantity + ", fnCurrentQuantity="
				+ fnCurrentQuantity + ", fnNewestInQuantity=" + fnNewestInQuantity + ", fnNewestOutQuantity="
				+ fnNewestOutQuantity + ", fnPrice=" + fnPrice + ", fnMarketPrice=" + fnMarketPrice + ", fnCost="
				+ fnCost + ", fnDiscount=" + fnDiscount + ", fnSkuCode=" + fnSkuCode + ", fnItemId=" + fnItemId
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnIsUse=" + fnIsUse + ", fnCreateDate=" + fnCreateDate
				+ ", fnUpdateDate=" + fnUpdateDate + ", fnOnSaleDate=" + fnOnSaleDate + ", fnStartSaleDate="
				+ fnStartSaleDate + ", fnEndSaleDate=" + fnEndSaleDate + ", fnStatus=" + fnStatus + ", fnAttrIdGroup="
				+ fnAttrIdGroup + ", fnAttrNameGroup=" + fnAttrNameGroup + ", fnAttrValueIdGroup=" + fnAttrValueIdGroup
				+ ", fnAttrValueNameGroup=" + fnAttrValueNameGroup + ", fnAttrKeyGroup=" + fnAttrKeyGroup
				+ ", fnAttrSaleGroup=" + fnAttrSaleGroup + ", fnAttrSelfGroup=" + fnAttrSelfGroup
				+ ", fnAttrCommonGroup=" + fnAttrCommonGroup + ", fnLastAdmin=" + fnLastAdmin + ", fnPayType="
				+ fnPayType + ", fnPayMaxScore=" + fnPayMaxScore + ", fnAttachment=" + fnAttachment
				+ ", fnAttachmentSnap=" + fnAttachmentSnap + ", fnStockHouse=" + fnStockHouse + ", fnNewestInDate="
				+ fnNewestInDate + ", fnNewestOutDate=" + fnNewestOutDate + ", fnSpecId=" + fnSpecId + ", fnSpecName="
				+ fnSpecName + "]";
	}
}
