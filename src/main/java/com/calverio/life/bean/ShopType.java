/*
 * Top level of a category tree in which each ShopType holds ShopTypeChildren, each of those holds
 * ShopTypeChildrenItem, and each of those holds ShopTypeChildrenItem1, four levels in all.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ShopType implements Serializable {

	public String fnId;
	/**
	 * fnPid links a node to its parent's fnId.
	 */
	public String fnPid;
	public String fnName;
	public String fnPic;
	public String fnMerchantsId;
	public String fnDesc;
	public int fnIsUse;
	public long fnCreateDate;
	public int fnSequence;
	public List<ShopTypeChildren> childrenList;
	@Override
	public String toString() {
		return "ShopType [fnId=" + fnId + ", fnPid=" + fnPid + ", fnName=" + fnName + ", fnPic=" + fnPic
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnDesc=" + fnDesc + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnSequence=" + fnSequence + ", childrenList=" + childrenList + "]";
	}
	

}
