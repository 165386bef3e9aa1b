/*
 * Wraps a result list of CircleItemModel, and toString prints it like CircleTypeModel
 * [result=[CircleItemModel [typeId=2, type=txt]]].
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class CircleTypeModel implements Serializable {

	/**
	 * result : [{"typeId":"2","type":"txt"}]
	 */

	public List<CircleItemModel> result;

	@Override
	public String toString() {
		return "CircleTypeModel [result=" + result + "]";
	}
	

}
