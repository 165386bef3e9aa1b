/*
 * Summarizes a related user as public Serializable fields; subscribe is a Boolean that stays null
 * until set, so unboxing it unchecked throws NullPointerException.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class RelateUserBean implements Serializable {
	// 个性签名
	public String signature;
	// 头像
	public String headImg;
	// 等级
	public String auth;
	public String customerId;
	public String userName;
	public Boolean subscribe;
	public void setSubscribe(Boolean bool){
		this.subscribe = bool;
	}

}
