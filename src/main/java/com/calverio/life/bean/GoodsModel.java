/*
 * Pairs a PGoods with a CartModel, and toString prints both, the cart through CartModel's own
 * toString.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class GoodsModel implements Serializable {

	public PGoods goods;
	public CartModel cart;

	@Override
	public String toString() {
		return "GoodsModel [goods=" + goods + ", cart=" + cart + "]";
	}
	
	
	
}
