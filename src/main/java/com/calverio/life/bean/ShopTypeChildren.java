/*
 * Second level of the category tree under ShopType, with the same category fields and its own
 * children as ShopTypeChildrenItem.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ShopTypeChildren implements Serializable {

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
	 * Printing a ShopType recurses through this list down to the leaf level, so a full tree can
	 * make one very long log line.
	 */
	public List<ShopTypeChildrenItem> childrenList;
	@Override
	public String toString() {
		return "ShopTypeChildren [fnId=" + fnId + ", fnPid=" + fnPid + ", fnName=" + fnName + ", fnPic=" + fnPic
				+ ", fnMerchantsId=" + fnMerchantsId + ", fnDesc=" + fnDesc + ", fnIsUse=" + fnIsUse + ", fnCreateDate="
				+ fnCreateDate + ", fnSequence=" + fnSequence + ", childrenList=" + childrenList + "]";
	}
	

}
