package com.calverio.life.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes earlier serialized copies fail to read. Types are mixed: fnPrice is a
 * double while fnMarketPrice, fnCost and fnDiscount are strings. fnCreateDate and fnNewestInDate
 * are longs while the other dates are strings.
 */
public class OrderSkuItem implements Serializable {
	/** ID */
	public String fnId;	
	
	/** SKU名称 */
	public String fnSkuName;
	
	/** 商品ID */
	public String fnGoodsId;
	
	/** 初始总入库数量 */
	public int fnTotalInQuantity;
	
	/** 总出库数量 */
	public int fnTotalOutQuantity;
	
	/** 当前库存 */
	public int fnCurrentQuantity;
	
	/** 最新初始入库数量 */
	public int fnNewestInQuantity;
	
	/** 最新出库数量 */
	public int fnNewestOutQuantity;
	
	/** 售价 */
	public double fnPrice;
	
	/** 市场价 */
	public String fnMarketPrice;
	
	/** 成本价 */
	public String fnCost;
	
	/** 折扣 */
	public String fnDiscount;
	
	/** SKU编码 */
	public String fnSkuCode;
	
	/** 项目id */
	public String fnItemId;
	
	/** 商家id */
	public String fnMerchantsId;
	
	/** 是否启用 */
	public String fnIsUse;
	
	/** 创建日期 */
	public long fnCreateDate;
	
	/** 修改日期 */
	public String fnUpdateDate;
	
	/** 上架日期 */
	public String fnOnSaleDate;
	
	/** 开售日期 */
	public String fnStartSaleDate;
	
	/** 结束日期 */
	public String fnEndSaleDate;
	
	/** **状态(A创建，B商家已认证，C客服已审核) */
	public String fnStatus;
	
	/** SKU组合属性 */
	public String fnAttrIdGroup;
	
	/** 属性组合值名称 */
	public String fnAttrNameGroup;
	
	/** 属性组合值ID */
	public String fnAttrValueIdGroup;
	
	/** 属性组合值名称 */
	public String fnAttrValueNameGroup;
	
	/** 关键属性组合值 */
	public String fnAttrKeyGroup;
	
	/** 销售属性组合值 */
	public String fnAttrSaleGroup;
	
	/** 通用属性组合值 */
	public String fnAttrCommonGroup;
	
	/** 最后操作人 */
	public String fnLastAdmin;
	
	/** 支付买币百分比 */
	public String fnPayType;
	
	/** 可支付买币上限 */
	public String fnPayMaxScore;
	
	/** sku图片 */
	public String fnAttachment;
	
	/** 市场图片 */
	public String fnAttachmentSnap;
	
	/** 仓库Id */
	public String fnStockHouse;
	
	/** 最新一次入库时间 */
	public long fnNewestInDate;

	/** 最新出库日期 */
	public String fnNewestOutDate;
	
	/** **规格id */
	public String fnSpecId;
	
	/** 规格名称 */
	public String fnSpecName;

	public String getFnId() {
		return fnId;
	}

	public double getFnPrice() {
		return fnPrice;
	}

	public String getFnAttachment() {
		return fnAttachment;
	}



	/**
	 * Prints every field in declaration order, with unset references shown as "null". New fields
	 * must be added here by hand.
	 */
	@Override
	public String toString() {
		// fnPrice prints in double form, so a price of 10 shows as 10.0 and 12.5 as 12.5.
		return "OrderSkuItem [fnId=" + fnId + ", fnSkuName=" + fnSkuName
				+ ", fnGoodsId=" + fnGoodsId + ", fnTotalInQuantity="
				+ fnTotalInQuantity + ", fnTotalOutQuantity="
				+ fnTotalOutQuantity + ", fnCurrentQuantity="
				+ fnCurrentQuantity + ", fnNewestInQuantity="
				+ fnNewestInQuantity + ", fnNewestOutQuantity="
				+ fnNewestOutQuantity + ", fnPrice=" + fnPrice
				+ ", fnMarketPrice=" + fnMarketPrice + ", fnCost=" + fnCost
				+ ", fnDiscount=" + fnDiscount + ", fnSkuCode=" + fnSkuCode
				+ ", fnItemId=" + fnItemId + ", fnMerchantsId="
				+ fnMerchantsId + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnUpdateDate=" + fnUpdateDate
				+ ", fnOnSaleDate=" + fnOnSaleDate + ", fnStartSaleDate="
				+ fnStartSaleDate + ", fnEndSaleDate=" + fnEndSaleDate
				+ ", fnStatus=" + fnStatus + ", fnAttrIdGroup="
				+ fnAttrIdGroup + ", fnAttrNameGroup=" + fnAttrNameGroup
				+ ", fnAttrValueIdGroup=" + fnAttrValueIdGroup
				+ ", fnAttrValueNameGroup=" + fnAttrValueNameGroup
				+ ", fnAttrKeyGroup=" + fnAttrKeyGroup + ", fnAttrSaleGroup="
				+ fnAttrSaleGroup + ", fnAttrCommonGroup=" + fnAttrCommonGroup
				+ ", fnLastAdmin=" + fnLastAdmin + ", fnPayType=" + fnPayType
				+ ", fnPayMaxScore=" + fnPayMaxScore + ", fnAttachment="
				+ fnAttachment + ", fnAttachmentSnap=" + fnAttachmentSnap
				+ ", fnStockHouse=" + fnStockHouse + ", fnNewestInDate="
				+ fnNewestInDate + ", fnNewestOutDate=" + fnNewestOutDate
				+ ", fnSpecId=" + fnSpecId + ", fnSpecName=" + fnSpecName + "]";
	}

	

}
