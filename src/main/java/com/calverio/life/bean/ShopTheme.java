/*
 * Holds one theme with its name, use flag, description and the ShopThemeChild entries in
 * childrenList.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class ShopTheme implements Serializable {

	public String fnId;
	public String fnName;
	public int fnIsUse;
	public String fnDesc;
	public String fnCreateDate;
	/**
	 * Printed through each child's toString, which in turn prints the goods attached to that
	 * child.
	 */
	public List<ShopThemeChild> childrenList;
	@Override
	public String toString() {
		return "ShopTheme [fnId=" + fnId + ", fnName=" + fnName + ", fnIsUse=" + fnIsUse + ", fnDesc=" + fnDesc
				+ ", fnCreateDate=" + fnCreateDate + ", childrenList=" + childrenList + "]";
	}

}
