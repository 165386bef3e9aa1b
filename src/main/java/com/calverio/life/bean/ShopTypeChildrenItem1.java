/*
 * Leaf level of the category tree, with the same category fields as its parents but no
 * childrenList, so the recursion in toString stops here.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ShopTypeChildrenItem1 implements Serializable {

	public String fnId;
	public String fnPid;
	public String fnName;
	public String fnPic;
	public String fnMerchantsId;
	public String fnDesc;
	public int fnIsUse;
	public long fnCreateDate;
	/**
	 * fnSequence and fnIsUse are ints and stay 0 when never set.
	 */
	public int fnSequence;
	@Override
	public String toString() {
		return "ShopTypeChildrenItem1 [fnId=" + fnId + ", fnPid=" + fnPid + ", fnName=" + fnName + ", fnPic=" + fnPic
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnDesc=" + fnDesc + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnSequence=" + fnSequence + "]";
	}

}
