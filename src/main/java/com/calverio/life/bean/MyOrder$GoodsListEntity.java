package com.calverio.life.bean;

/**
 * quantity appears twice in the sample above but maps to this one field.
 */
public class MyOrder$GoodsListEntity {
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
