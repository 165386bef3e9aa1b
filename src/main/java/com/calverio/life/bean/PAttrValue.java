/*
 * Describes one selectable value of an attribute, pointing back to its owner through fnAttrId and
 * carrying an optional picture, a sequence number and an enable flag, all behind getter/setter
 * pairs plus a toString.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 属性值实体
 * 
 */
public class PAttrValue implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;
	
	/** 属性值id */
	private String fnId;
	
	/** 值名称 */
	private String fnAttrValueName;
	
	/** 属性id */
	private String fnAttrId;
	
	/** 项目id */
	private String fnItemId;
	
	/** 排序号 */
	private int fnSequence;
	
	/** 属性值图片 */
	private String fnAttrValuePic;
	
	/** 是否启用 (0/不启用 1/启用) */
	private int fnIsUse;
	
	/** 创建日期 */
	private long fnCreateDate;
	
	/** 商家id */
	private String fnMerchantsId;

	public String getFnId() {
		return fnId;
	}

	public void setFnId(String fnId) {
		this.fnId = fnId;
	}

	public String getFnAttrValueName() {
		return fnAttrValueName;
	}

	public void setFnAttrValueName(String fnAttrValueName) {
		this.fnAttrValueName = fnAttrValueName;
	}

	/**
	 * Nothing here checks that this id matches the fnId of the PAttr whose children list holds
	 * this value; keeping the two in step is left to whoever builds the tree.
	 */
	public String getFnAttrId() {
		return fnAttrId;
	}

	public void setFnAttrId(String fnAttrId) {
		this.fnAttrId = fnAttrId;
	}

	public String getFnItemId() {
		return fnItemId;
	}

	public void setFnItemId(String fnItemId) {
		this.fnItemId = fnItemId;
	}

	/**
	 * The number is only stored: nothing in this class sorts by it, so callers must order the
	 * values themselves.
	 */
	public int getFnSequence() {
		return fnSequence;
	}

	public void setFnSequence(int fnSequence) {
		this.fnSequence = fnSequence;
	}

	public String getFnAttrValuePic() {
		return fnAttrValuePic;
	}

	public void setFnAttrValuePic(String fnAttrValuePic) {
		this.fnAttrValuePic = fnAttrValuePic;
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

	public String getFnMerchantsId() {
		return fnMerchantsId;
	}

	public void setFnMerchantsId(String fnMerchantsId) {
		this.fnMerchantsId = fnMerchantsId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Prints every field; PAttr.toString reaches this once per child, so a long value list makes
	 * the parent's output long.
	 */
	@Override
	public String toString() {
		return "PAttrValue [fnId=" + fnId + ", fnAttrValueName="
				+ fnAttrValueName + ", fnAttrId=" + fnAttrId + ", fnItemId="
				+ fnItemId + ", fnSequence=" + fnSequence + ", fnAttrValuePic="
				+ fnAttrValuePic + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnMerchantsId=" + fnMerchantsId + "]";
	}

	
	
}
