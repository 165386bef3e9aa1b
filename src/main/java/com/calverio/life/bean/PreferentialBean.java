package com.calverio.life.bean;

/**
 * 类描述：优惠信息
 */

public class PreferentialBean {
	/** 优惠券id */
	public String serialCode;
	
	/** 优惠券类型 1：现金券，2 免费券，3：兑换券 */
	public String kind;
	
	/** 优惠券标题 */
	public String title;
	
	/** 优惠券状态 1：可用，2：已领取，3：已领完，4：已过期[大于validDate], 5已使用*/
	public int status;
	
	/** 优惠券过期时间， yy-MM-dd（用于和系统比较)*/
	public String expiredDate;
	
	/** 是否已领取 */
	public boolean isReceived;
	
	/** 领取优惠券，金额 */
	public int minusAmount;
	
	/** 领取优惠券，领取数目*/
	public int labelVal;
	
	/** 单张提示文案 eg 剩30张可领取*/
	public String labelTxt;
}
