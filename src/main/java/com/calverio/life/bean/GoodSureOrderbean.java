package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * address reuses AddressEntity, which is Serializable, so the whole order stays serializable.
 */
public class GoodSureOrderbean implements Serializable {

	/**
	 * couponTitle :
	 * totalPrice
	 * orderPrice
	 * orderIntegral
	 * discountPrice
	 * expressFree
	 * expressPrice
	 * selectArrivalDate
	 * orderType
	 * address
	 * totalQuantity
	 * goodsList : [{"goodsId":"goods_update_0001","goodsName":"【魔法数独】SUDOKU魔法数独-球鞋版-青柠灰","goodsMarketPrice":444,"sepcOneText":null,"specOneId":null,"goodsPrice":444,"specTwoId":null,"quantity":1,"specTwoText":null}]
	 */

	public String couponTitle;
	public double totalPrice;
	public double orderPrice;
	public int orderIntegral;
	public double discountPrice;
	public boolean expressFree;
	public double expressPrice;
	public boolean selectArrivalDate;
	public int orderType;
	public AddressEntity address;
	/**
	 * This value is taken as sent and never checked against the sum of the goodsList quantities.
	 */
	public int totalQuantity;
	public List<GoodsListBean> goodsList;

	public static class GoodsListBean implements Serializable {
		/**
		 * goodsId : goods_update_0001
		 * goodsName : 【魔法数独】SUDOKU魔法数独-球鞋版-青柠灰
		 * goodsMarketPrice : 444.0
		 * sepcOneText : null
		 * specOneId : null
		 * goodsPrice : 444.0
		 * specTwoId : null
		 * quantity : 1
		 * specTwoText : null
		 */

		public String goodsId;
		public String goodsImageSnap;
		public String goodsName;
		public double goodsMarketPrice;
		public double goodsPrice;
		public int quantity;
		/**
		 * The spec ids and texts are null in the sample for goods without specs, so check them
		 * before display.
		 */
		public String sepcOneText;//规格1文案
		public String specOneId;
		public String specTwoText;//规格2文案
		public String specTwoId;
	}
}
