package com.calverio.life.bean;

import java.util.List;

public class MyOrder {

	/**
	 * companyCode : sf expressPrice : 18 goodsList : [{"quantity":1,"goodsId":"string",
	 * "goodsImageSnap":"string","goodsMarketPrice":0,
	 * "specOneText":"string","specTwoText":"string","quantity":0,
	 * "goodsName":"string","goodsPrice":0}] orderId : string orderNo : string
	 * orderStatus : 0 orderType : 1 quantity : 1 totalPrice : 555
	 */

	public String expressCode;
	public String companyCode;
	public double expressPrice;
	public String orderId;
	public String orderNo;
	public int orderStatus;
	public int orderType;
	public int quantity;
	public double totalPrice;
	public boolean requiredPayment;
	public double orderPrice;
	public long timestamp;//订单创建的时间戳
	public String createTimeText;//订单创建时间
	/**
	 * Milliseconds, per the note; 90000 means one and a half minutes left.
	 */
	public long timeleft;//订单支付剩余时间,单位:毫秒
	public String statusName;//订单状态名称
	public int orderIntegral;//	积分
	public String merchantName;//商家名称
	public int orderVer;//核销状态
	public String verErrorMsg;//核销失败的提示

	/**
	 * Uses MyOrder.GoodsListEntity, not the detail entity of the same shape.
	 */
	public List<MyOrder.GoodsListEntity> goodsList;

	/**
	 * quantity appears twice in the sample above but maps to this one field.
	 */
	public static class GoodsListEntity {
		/**
		 * quantity : 1 goodsId : string goodsImageSnap : string
		 * goodsMarketPrice : 0 specOneText : string specTwoText : string
		 * quantity : 0 goodsName : string goodsPrice : 0
		 */

		public int quantity;
		public String goodsId;
		public String goodsImageSnap;
		public double goodsMarketPrice;
		public String specOneText;
		public String specTwoText;
		public String goodsName;
		public double goodsPrice;
		/** 商品所需积分（core/mine/order/MyOrderAdapter2 读取） */
		public double goodsIntegral;
	}
}
