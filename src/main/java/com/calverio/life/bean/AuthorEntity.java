/*
 * Holds a user or author profile as public fields, some of them also wrapped in getters and
 * setters. Those accessors read and write the same public fields, so direct access and accessor
 * calls always see one value. The class is Serializable, and the ContentItem elements of
 * listContent are Serializable too, so the list's elements can be serialized along with it.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class AuthorEntity implements Serializable {

	public String id;
	public String identity;
	public boolean jian;
	public String headImg;
	public String auth;
	public String userName;
	public boolean dingYue;
	/**
	 * The field keeps the spelling subscibeNum in its getter and setter, and mySubscibeNum has no
	 * accessors at all.
	 */
	public int subscibeNum;
	public int mySubscibeNum;
	/**
	 * Null until something sets it, because nothing here creates an empty list.
	 */
	public List<ContentItem> listContent;
	public String content;
	public String city;

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSubscibeNum() {
		return subscibeNum;
	}

	public void setSubscibeNum(int subscibeNum) {
		this.subscibeNum = subscibeNum;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public boolean isDingYue() {
		return dingYue;
	}

	public void setDingYue(boolean dingYue) {
		this.dingYue = dingYue;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String uplevelPercent;

	public String sex;
	public String market;
	public String j_PUSH_CODE;
	public int occSelected;
	public int integral;
	public int isAddress;
	public int level;
	public String mobile;


	public String realName;
	public String email;
	public String createDate;
	public String state;
	public String occupation;

	public String token;
	public String terminal;
	public String password;
	public String newPassword;
	public String newAuth;
	public String imQQ;
	public String imWeibo;
	public String imWeixin;

	public String getNewAuth() {
		return newAuth;
	}

	public void setNewAuth(String newAuth) {
		this.newAuth = newAuth;
	}
}
