/*
 * Serializable identity type record with an id, type, sort order and a list of names. toString
 * prints the list through string concatenation, so a null list shows as null.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户身份模型
 */
public class MUserOccupation implements Serializable {

	//身份id
	public String occId;
	//身份类型
	public String occType;
	//生成时间
	public String createDate;
	//操作者名称
	public String lastRootName;
	//序号
	public int sort;
	//身份名称
	public List<String> occName;
	
	
	@Override
	public String toString() {
		return "MUserOccupation [occId=" + occId + ", occType=" + occType
				+ ", createDate=" + createDate + ", lastRootName="
				+ lastRootName + ", sort=" + sort + ", occName=" + occName
				+ "]";
	}

	
	
}
