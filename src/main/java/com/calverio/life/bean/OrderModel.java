package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的商品信息
 */
public class OrderModel implements Serializable{

	public String fnId;

	public String fnItemId;//商品ID

	public String fnName;//商品中文名

	public String fnEnName;//商品英文名

	public String fnAttachmentSnap;//商品缩略图

	public String fnAttachment;//商品大图

	public String fnAttachment1;//商品详情图

	/**
	 * Primitive, so an unset remaining count reads as 0, indistinguishable from none left.
	 */
	public int leftNum;// 剩余数量

	/**
	 * skuList and specList stay null until assigned.
	 */
	public List<OrderSkuItem> skuList;

	public List<SpecEntity> specList;

	public int fnJian;

	public float fnMarketPrice;// 市场价格, 商品单价

	public String fnMerchantsId;// 商家id

	public int fnSequence;// 顺序

	public String fnCreateDate;

	public String fnLastAdmin;// 最后操作人

}
