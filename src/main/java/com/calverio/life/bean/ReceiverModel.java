/*
 * Holds a user profile as public mutable fields covering counts, flags, contact handles, validity
 * dates and session data, and toString prints them in declaration order. It is Serializable
 * without a serialVersionUID, so any field change alters the JVM-derived id and breaks reading
 * older serialized copies.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ReceiverModel implements Serializable {
	public int articleCount;
	public int attentionCount;
	public boolean attentioned;
	public String auth;
	public String birthday;
	public boolean championM;
	public boolean championW;
	public boolean championY;
	public String city;
	public String content;
	public String countryCode;
	public String createDate;
	public boolean dingYue;
	public String email;
	public int experience;
	public int fansCount;
	public boolean gag;
	/**
	 * gagBeginDate and gagEndDate sit beside the gag flag as Strings; nothing here parses them or
	 * ties them to gag.
	 */
	public String gagBeginDate;
	public String gagEndDate;
	public String headImg;
	public String id;
	public String identity;
	public String imQQ;
	public String imWeibo;
	public String imWeixin;
	public int integral;
	public String j_PUSH_CODE;
	public boolean jian;
	public int level;
	public String market;
	public String mobile;
	public String newAuth;
	public String newPassword;
	public int occSelected;
	public String occupation;
	public String password;
	public String realName;
	public String sex;
	public String speciality;

	public String state;
	public int subscibeNum;
	public String terminal;
	public String token;
	/**
	 * uplevelPercent is a String, not a number, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	public String uplevelPercent;
	public String userName;
	public String validDate_M;
	public String validDate_W;
	public String validDate_Y;
	
	/**
	 * isAddress is an int, unlike the boolean flags above, so tests compare it to a number.
	 */
	public int isAddress;
	
	public int mySubscibeNum;

	@Override
	public String toString() {
		return "ReceiverModel [articleCount=" + articleCount
				+ ", attentionCount=" + attentionCount + ", attentioned="
				+ attentioned + ", auth=" + auth + ", birthday=" + birthday
				+ ", championM=" + championM + ", championW=" + championW
				+ ", championY=" + championY + ", city=" + city + ", content="
				+ content + ", countryCode=" + countryCode + ", createDate="
				+ createDate + ", dingYue=" + dingYue + ", email=" + email
				+ ", experience=" + experience + ", fansCount=" + fansCount
				+ ", gag=" + gag + ", gagBeginDate=" + gagBeginDate
				+ ", gagEndDate=" + gagEndDate + ", headImg=" + headImg
				+ ", id=" + id + ", identity=" + identity + ", imQQ=" + imQQ
				+ ", imWeibo=" + imWeibo + ", imWeixin=" + imWeixin
				+ ", integral=" + integral + ", j_PUSH_CODE=" + j_PUSH_CODE
				+ ", jian=" + jian + ", level=" + level + ", market=" + market
				+ ", mobile=" + mobile + ", newAuth=" + newAuth
				+ ", newPassword=" + newPassword + ", occSelected="
				+ occSelected + ", occupation=" + occupation + ", password="
				+ password + ", realName=" + realName + ", sex=" + sex
				+ ", speciality=" + speciality + ", state=" + state
				+ ", subscibeNum=" + subscibeNum + ", terminal=" + terminal
				+ ", token=" + token + ", uplevelPercent=" + uplevelPercent
				+ ", userName=" + userName + ", validDate_M=" + validDate_M
				+ ", validDate_W=" + validDate_W + ", validDate_Y="
				+ validDate_Y + "]";
	}
	
	

}
