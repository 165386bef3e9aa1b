/*
 * Third level of the category tree, between ShopTypeChildren and the leaf ShopTypeChildrenItem1,
 * with the same category fields as the levels around it.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ShopTypeChildrenItem implements Serializable {

	public String fnId;
	public String fnPid;
	public String fnName;
	public String fnPic;
	public String fnMerchantsId;
	public String fnDesc;
	public int fnIsUse;
	public long fnCreateDate;
	public int fnSequence;
	/**
	 * A null list prints as null in toString, not as the empty form [].
	 */
	public List<ShopTypeChildrenItem1> childrenList;
	@Override
	public String toString() {
		return "ShopTypeChildrenItem [fnId=" + fnId + ", fnPid=" + fnPid + ", fnName=" + fnName + ", fnPic=" + fnPic
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnDesc=" + fnDesc + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnSequence=" + fnSequence + ", childrenList=" + childrenList + "]";
	}
	

}
