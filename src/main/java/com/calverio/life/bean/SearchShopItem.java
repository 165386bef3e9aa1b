/*
 * Describes one goods listing as public fields, mixing plain values with nested objects:
 * OrderUpdate dates, a PItem project tree, PGoods and PAttr lists, and a UAddress. toString prints
 * every field and calls each nested object's own toString, so the output grows with the project
 * and attribute trees. Some coded or counted fields use float, including fnReleaseStatus,
 * fnReturnable and fnSaleNum, so a release check compares against 1f and a sale count of 12 prints
 * as 12.0.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息bean
 *
 */
public class SearchShopItem implements Serializable{
	/** 广告url */
	public String fnAdvImg;
	/** 广告连接地址 */
	public String fnAdvUrl;
	/** app点击量 */
	public long fnAppClickNum;
	/** 预约数量 */
	public long fnAppointNum;
	/** 商品图片 */
	public String fnAttachment;
	/** 商品图片1 */
	public String fnAttachment1;
	/** 商品介绍图 */
	public String fnAttachmentSnap;
	public String fnAttachmentSnap1;
	/** 商品审核状态0：待审核，1：已审核通过，2：审核不通过，-1商品下线 */
	public int fnAuditStatus;
	/** 创建日期 */
	public OrderUpdate fnCreateDate;
	/**
	 * fnEnName is only stored and printed; nothing here relates it to fnName.
	 */
	public String fnEnName;
	/** 商品上架结束时间 */
	public OrderUpdate fnEndSaleDate;
	/**
	 * Five title groups follow, each with a title, an English title and a description; the third
	 * group uses Three rather than Third in its names (fnThreeTitle and so on), which matters when
	 * searching for them by name.
	 */
	public String fnFifthDesc;
	public String fnFifthEnTitle;
	public String fnFifthTitle;
	public String fnFirstDesc;
	public String fnFirstEnTitle;
	public String fnFirstTitle;
	public String fnFourthDesc;
	public String fnFourthEnTitle;
	public String fnFourthTitle;
	/** 商品编码 */
	public String fnGoodsCode;
	/** 商品类型：1，固定花(成品)，2，配送花 ,3，可定制商品,4，自提蛋糕  5，自提成品花束 */
	public int fnGoodsType;
	/** id */
	public String fnId;
	/** 初始点击量 */
	public int fnInitClickNum;
	/** 是否在礼品方案中添加 0否 1是 */
	public int fnIsAddTheme;
	/** 是否可预约 */
	public int fnIsSelectShipDate;
	/** 项目id */
	public String fnItemId;
	/** 坚果值 */
	public int fnJian;
	/** 关键字 */
	public String fnKeyWords;
	/** 最后操作人 */
	public String fnLastAdmin;
	/** 限制省市 */
	public String fnLimitArea;
	/**市场价 */
	public float fnMarketPrice;
	public String fnMaterial;
	/** 商家id */
	public String fnMerchantsId;
	/** 商品名称 */
	public String fnName;
	/** 上架日期 */
	public String fnOnSaleDate;
	/** 加购商品id */
	public String fnRecommendGoods;
	/** 商品上架： 1,上架  0，下架 */
	public float fnReleaseStatus;
	/**退换货 */
	public float fnReturnable;
	/** 累计出售数量*/
	public float fnSaleNum;
	public String fnSecondDesc;
	public String fnSecondEnTitle;
	public String fnSecondTitle;
	/**
	 * fnSequence and fnShareClickNum are ints while fnAppClickNum and fnAppointNum are longs, so a
	 * count copied from the long fields into these needs a cast.
	 */
	public int fnSequence;
	public int fnShareClickNum;
	/** 商品规格 */
	public String fnSpec;
	/** 商品开始上架时间 */
	public OrderUpdate fnStartSaleDate;
	public String fnThreeDesc;
	public String fnThreeEnTitle;
	public String fnThreeTitle;
	/** 库存数 */
	public int fnTotalNum;
	/** 上次更新日期 */
	public OrderUpdate fnUpdateDate;
	/**
	 * Serializing this object requires every non-null object field, including the OrderUpdate
	 * fields, the list contents and uAddress, to be Serializable, or writeObject throws
	 * NotSerializableException. PItem and PAttr implement it.
	 */
	public PItem pItem;
	/** 加购商品List */
	public List<PGoods> recommendGoodsList;
	/**
	 * Each PAttr carries its PAttrValue children, so this list holds whole attribute trees, and
	 * toString prints them in full.
	 */
	public List<PAttr> attrList;
	/**主题名 */
	public String themeName;
	/**商品经纬度 */
	public UAddress uAddress;


	/**
	 * Null fields, including any nested object left unset, print as null rather than throwing; a
	 * new field shows up only if it is added to this chain by hand.
	 */
	@Override
	public String toString() {
		return "SearchShopItem [fnAdvImg=" + fnAdvImg + ", fnAdvUrl="
				+ fnAdvUrl + ", fnAppClickNum=" + fnAppClickNum
				+ ", fnAppointNum=" + fnAppointNum + ", fnAttachment="
				+ fnAttachment + ", fnAttachment1=" + fnAttachment1
				+ ", fnAttachmentSnap=" + fnAttachmentSnap
				+ ", fnAttachmentSnap1=" + fnAttachmentSnap1
				+ ", fnAuditStatus=" + fnAuditStatus + ", fnCreateDate="
				+ fnCreateDate + ", fnEnName=" + fnEnName + ", fnEndSaleDate="
				+ fnEndSaleDate + ", fnFifthDesc=" + fnFifthDesc
				+ ", fnFifthEnTitle=" + fnFifthEnTitle + ", fnFifthTitle="
				+ fnFifthTitle + ", fnFirstDesc=" + fnFirstDesc
				+ ", fnFirstEnTitle=" + fnFirstEnTitle + ", fnFirstTitle="
				+ fnFirstTitle + ", fnFourthDesc=" + fnFourthDesc
				+ ", fnFourthEnTitle=" + fnFourthEnTitle + ", fnFourthTitle="
				+ fnFourthTitle + ", fnGoodsCode=" + fnGoodsCode
				+ ", fnGoodsType=" + fnGoodsType + ", fnId=" + fnId
				+ ", fnInitClickNum=" + fnInitClickNum + ", fnIsAddTheme="
				+ fnIsAddTheme + ", fnIsSelectShipDate=" + fnIsSelectShipDate
				+ ", fnItemId=" + fnItemId + ", fnJian=" + fnJian
				+ ", fnKeyWords=" + fnKeyWords + ", fnLastAdmin="
				+ fnLastAdmin + ", fnLimitArea=" + fnLimitArea
				+ ", fnMarketPrice=" + fnMarketPrice + ", fnMaterial="
				+ fnMaterial + ", fnMerchantsId=" + fnMerchantsId + ", fnName="
				+ fnName + ", fnOnSaleDate=" + fnOnSaleDate
				+ ", fnRecommendGoods=" + fnRecommendGoods
				+ ", fnReleaseStatus=" + fnReleaseStatus + ", fnReturnable="
				+ fnReturnable + ", fnSaleNum=" + fnSaleNum
				+ ", fnSecondDesc=" + fnSecondDesc + ", fnSecondEnTitle="
				+ fnSecondEnTitle + ", fnSecondTitle=" + fnSecondTitle
				+ ", fnSequence=" + fnSequence + ", fnShareClickNum="
				+ fnShareClickNum + ", fnSpec=" + fnSpec + ", fnStartSaleDate="
				+ fnStartSaleDate + ", fnThreeDesc=" + fnThreeDesc
				+ ", fnThreeEnTitle=" + fnThreeEnTitle + ", fnThreeTitle="
				+ fnThreeTitle + ", fnTotalNum=" + fnTotalNum
				+ ", fnUpdateDate=" + fnUpdateDate + ", pItem=" + pItem
				+ ", recommendGoodsList=" + recommendGoodsList + ", attrList="
				+ attrList + ", themeName=" + themeName + ", uAddress="
				+ uAddress + "]";
	}


}
