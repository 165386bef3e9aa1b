/*
 * Carries the order number returned after a successful payment; toString prints only that number.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 支付成功后返回的数据
 */
public class JFpayResultModel implements Serializable {

	public String fnOrderNo;//	订单号	
	
	@Override
	public String toString() {
		return "JFpayResultModel [fnOrderNo=" + fnOrderNo + "]";
	}

	
	
}
