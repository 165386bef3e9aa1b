/*
 * Links one goods entry to a theme through fnThemeId and fnGoodsId, with fnSequence for ordering
 * and the goods data held in pGoods as an OrderModel.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ShopThemeChild implements Serializable {

	public String fnId;
	public String fnThemeId;
	public String fnGoodsId;
	public int fnSequence;
	public long fnCreateDate;
	public String fnType;
	public OrderModel pGoods;
	@Override
	public String toString() {
		return "ShopThemeChild [fnId=" + fnId + ", fnThemeId=" + fnThemeId + ", fnGoodsId=" + fnGoodsId
				+ ", fnSequence=" + fnSequence + ", fnCreateDate=" + fnCreateDate + ", fnType=" + fnType + ", pGoods="
				+ pGoods + "]";
	}
	

}
