/*
 * Holds one product's detail record as public fields, with recommended goods, price SKUs and
 * attributes as nested lists. It is Serializable, so it can be passed whole in an Intent or
 * Bundle. toString prints every field, including the three lists, for logging.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization fails with NotSerializableException if any element of recommendGoodsList,
 * skuList or attrList is not Serializable; null lists serialize as null.
 */
public class GoodDetail implements Serializable{
	public String fnId;//商品id
	public String fnName;//商品名字
	public String fnGoodsCode;//商品货号
	public String fnFirstDesc;//一级标题
	public String fnSecondDesc;//二级标题
	public String fnThreeDesc;//三级标题
	public long fnCreateDate;//商品创建时间
	//int fnSequence 排序
	public int fnSequence;
	/** 商家id 预留字段*/
	public String fnMerchantsId;
	/** 所属分类id*/
	public String fnItemId;
	/**
	 * The audit and release statuses are raw ints with no named constants, so callers compare
	 * against 0, 1 and 2 directly.
	 */
	public int fnAuditStatus;	//审核状态 0,代表未审核，1，审核失败，2审核成功
	public int fnReleaseStatus;	// 发布状态 0，未发布，1.是审核通过未发布，2.是审核通过并且发布
	public String fnLastAdmin;
	public String fnTotalNum;//总库存
	public String fnSaleNum;//销售数量
	/**
	 * Unlike GoodDetailItem, this class types fnSequence, fnReleaseStatus, fnJian and fnReturnable
	 * as int, so copying between the two classes needs a conversion.
	 */
	public int fnJian;
	public String fnAttachment;//附件名称
	public String fnAttachmentSnap;//附件缩略图名称
	public String fnUpdateDate;//最近更新时间
	public String fnStartSaleDate;//开始销售时间
	public String fnEndSaleDate;//结束销售时间
	public String fnOnSaleDate;//限定上架销售时间
	
	public String fnInitClickNum;//初始点击量
	public String fnAppClickNum;//实际点击量
	public String fnAppointNum;//预约次数
	public String fnShareClickNum;//分享次数
	/**
	 * The price is a float, so a value such as 19.9 is stored only approximately and should be
	 * formatted before display.
	 */
	public float fnMarketPrice;//市场价
	public String fnLimitArea;//限购地区
	public String fnGoodsType;//类型，如： 1实体 2确定码 3,不确定码
	public String fnEnName;//商品英文名字
	public String fnKeyWords;//商品关键字
	public String fnAdvImg;//商品推广图
	public String fnAdvUrl;//商品推广URL
	
	public int fnReturnable;//商品是否可退换,0不可退，1可退，对一级分类为淘花生品类（鲜花除外）：前台用户可退换商品，否则用户不可退换 
	public String fnRecommendGoods;//关联推荐商品的id
	
	/** 关联推荐商品*/
	public List<GoodDetailItem> recommendGoodsList;
	/** 价格属性*/
	public List<SkuEntity> skuList;
	/** 属性*/
	public List<AttrEntity> attrList;
	/**
	 * Each list is printed through its elements' own toString, so the output grows with the nested
	 * entries.
	 */
	@Override
	public String toString() {
		return "GoodDetail [fnId=" + fnId + ", fnName=" + fnName
				+ ", fnGoodsCode=" + fnGoodsCode + ", fnFirstDesc="
				+ fnFirstDesc + ", fnSecondDesc=" + fnSecondDesc
				+ ", fnThreeDesc=" + fnThreeDesc + ", fnCreateDate="
				+ fnCreateDate + ", fnSequence=" + fnSequence
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnItemId="
				+ fnItemId + ", fnAuditStatus=" + fnAuditStatus
				+ ", fnReleaseStatus=" + fnReleaseStatus + ", fnLastAdmin="
				+ fnLastAdmin + ", fnTotalNum=" + fnTotalNum + ", fnSaleNum="
				+ fnSaleNum + ", fnJian=" + fnJian + ", fnAttachment="
				+ fnAttachment + ", fnAttachmentSnap=" + fnAttachmentSnap
				+ ", fnUpdateDate=" + fnUpdateDate + ", fnStartSaleDate="
				+ fnStartSaleDate + ", fnEndSaleDate=" + fnEndSaleDate
				+ ", fnOnSaleDate=" + fnOnSaleDate + ", fnInitClickNum="
				+ fnInitClickNum + ", fnAppClickNum=" + fnAppClickNum
				+ ", fnAppointNum=" + fnAppointNum + ", fnShareClickNum="
				+ fnShareClickNum + ", fnMarketPrice=" + fnMarketPrice
				+ ", fnLimitArea=" + fnLimitArea + ", fnGoodsType="
				+ fnGoodsType + ", fnEnName=" + fnEnName + ", fnKeyWords="
				+ fnKeyWords + ", fnAdvImg=" + fnAdvImg + ", fnAdvUrl="
				+ fnAdvUrl + ", fnReturnable=" + fnReturnable
				+ ", fnRecommendGoods=" + fnRecommendGoods
				+ ", recommendGoodsList=" + recommendGoodsList + ", skuList="
				+ skuList + ", attrList=" + attrList + "]";
	}

}
