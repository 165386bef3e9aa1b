/*
 * Carries payment fields under snake_case public names, all as Strings including the completion
 * time, with a toString that prints each of them.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/****
 * 支付的实体类
 */
public class PayModel implements Serializable {

	/**支付宝入驻模块支付code**/
	public String bc_appid;
	
	/**商品折扣-积分折抵、优惠券等**/
	public String discount;
	
	/**支付类型**/
	public String payment_type;
	
	/** 商品详情 **/
	public String subject;
	
	/**买家的支付宝账号**/
	public String buyer_email;
	
	/**订单支付完成时间**/
	public String gmt_create;

	@Override
	public String toString() {
		return "PayModel [bc_appid=" + bc_appid + ", discount=" + discount
				+ ", payment_type=" + payment_type + ", subject=" + subject
				+ ", buyer_email=" + buyer_email + ", gmt_create="
				+ gmt_create + "]";
	}

	
	
	
}
