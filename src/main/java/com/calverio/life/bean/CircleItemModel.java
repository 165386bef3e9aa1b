/*
 * Holds one typeId and type pair, and CircleTypeModel's toString prints each entry through this
 * toString.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class CircleItemModel implements Serializable {

	/**
	 * typeId : 2 type : txt
	 */

	public String typeId;
	public String type;

	@Override
	public String toString() {
		return "CircleItemModel [typeId=" + typeId + ", type=" + type + "]";
	}
}
