/*
 * Describes one goods attribute with its flags and ordering, and holds the values it can take in
 * the children list, so each PAttr roots a small attribute-to-values tree. State is private and
 * reached only through getter/setter pairs, none of which validate or copy. toString prints the
 * attribute and then, through the list, every child PAttrValue's own toString.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性实体
 * 
 */
public class PAttr implements Serializable {

	/**
	 * A fixed id keeps the serialized form readable across compatible field changes; the same
	 * literal appears in PAttrValue and PItem, which does not clash because the id is checked per
	 * class.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	
	/** 属性id */
	private String fnId;
	
	/** 属性名称 */
	private String fnName;
	
	/** 属性pid(上级属性ID)*/
	private String fnPid;
	
	/** pvid(上级属性值ID)*/
	private String fnPvid;
	
	/** 是否关键属性(0:非关键 1:关键) */
	private int fnIsKey;
	
	/** 是否销售属性(0:非销售属性 1:销售属性) */
	private int fnIsSale;
	
	/** 项目ID */
	private String fnItemId;
	
	/** 商家ID */
	private String fnMerchantsId;
	
	/** 是否启用(0:不启用 1:启用) */
	private int fnIsUse;
	
	/** 创建日期 */
	private long fnCreateDate;
	
	/** 是否自定义属性 0/非自定义属性 1/自定义属性 */
	private int fnIsSelfDefine;
	
	/** 属性类型 1/文本 2/图片 */
	private String fnAttrType;
	
	/** 是否通用属性 0/非通用 1/通用 */
	private int fnIsCommon;
	
	/** 属性别名 */
	private String fnAliasName;
	
	/** 排序号 */
	private int fnSequence;
	
	/** 属性值树 */
	private List<PAttrValue> children = new ArrayList<PAttrValue>();

	public String getFnId() {
		return fnId;
	}

	public void setFnId(String fnId) {
		this.fnId = fnId;
	}

	public String getFnName() {
		return fnName;
	}

	public void setFnName(String fnName) {
		this.fnName = fnName;
	}

	public String getFnPid() {
		return fnPid;
	}

	public void setFnPid(String fnPid) {
		this.fnPid = fnPid;
	}

	public String getFnPvid() {
		return fnPvid;
	}

	public void setFnPvid(String fnPvid) {
		this.fnPvid = fnPvid;
	}

	/**
	 * fnIsKey, fnIsSale, fnIsUse, fnIsSelfDefine and fnIsCommon are plain ints; their 0/1 meanings
	 * come from the field comments, and nothing here rejects other values.
	 */
	public int getFnIsKey() {
		return fnIsKey;
	}

	public void setFnIsKey(int fnIsKey) {
		this.fnIsKey = fnIsKey;
	}

	public int getFnIsSale() {
		return fnIsSale;
	}

	public void setFnIsSale(int fnIsSale) {
		this.fnIsSale = fnIsSale;
	}

	public String getFnItemId() {
		return fnItemId;
	}

	public void setFnItemId(String fnItemId) {
		this.fnItemId = fnItemId;
	}

	public String getFnMerchantsId() {
		return fnMerchantsId;
	}

	public void setFnMerchantsId(String fnMerchantsId) {
		this.fnMerchantsId = fnMerchantsId;
	}

	public int getFnIsUse() {
		return fnIsUse;
	}

	public void setFnIsUse(int fnIsUse) {
		this.fnIsUse = fnIsUse;
	}

	public long getFnCreateDate() {
		return fnCreateDate;
	}

	public void setFnCreateDate(long fnCreateDate) {
		this.fnCreateDate = fnCreateDate;
	}

	public int getFnIsSelfDefine() {
		return fnIsSelfDefine;
	}

	public void setFnIsSelfDefine(int fnIsSelfDefine) {
		this.fnIsSelfDefine = fnIsSelfDefine;
	}

	/**
	 * fnAttrType is a String, unlike the other coded fields, so its codes compare as "1" or "2"
	 * with equals, not with ==.
	 */
	public String getFnAttrType() {
		return fnAttrType;
	}

	public void setFnAttrType(String fnAttrType) {
		this.fnAttrType = fnAttrType;
	}

	public int getFnIsCommon() {
		return fnIsCommon;
	}

	public void setFnIsCommon(int fnIsCommon) {
		this.fnIsCommon = fnIsCommon;
	}

	public String getFnAliasName() {
		return fnAliasName;
	}

	public void setFnAliasName(String fnAliasName) {
		this.fnAliasName = fnAliasName;
	}

	public int getFnSequence() {
		return fnSequence;
	}

	public void setFnSequence(int fnSequence) {
		this.fnSequence = fnSequence;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result changes this attribute's children
	 * directly.
	 */
	public List<PAttrValue> getChildren() {
		return children;
	}

	/**
	 * Replaces the list wholesale; passing null makes getChildren return null and toString print
	 * children=null.
	 */
	public void setChildren(List<PAttrValue> children) {
		this.children = children;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "PAttr [fnId=" + fnId + ", fnName=" + fnName + ", fnPid="
				+ fnPid + ", fnPvid=" + fnPvid + ", fnIsKey=" + fnIsKey
				+ ", fnIsSale=" + fnIsSale + ", fnItemId=" + fnItemId
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnIsUse=" + fnIsUse
				+ ", fnCreateDate=" + fnCreateDate + ", fnIsSelfDefine="
				+ fnIsSelfDefine + ", fnAttrType=" + fnAttrType
				+ ", fnIsCommon=" + fnIsCommon + ", fnAliasName="
				+ fnAliasName + ", fnSequence=" + fnSequence + ", children="
				+ children + "]";
	}

	
	
}
