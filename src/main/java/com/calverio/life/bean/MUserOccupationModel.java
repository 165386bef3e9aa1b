/*
 * Wraps the identity records in result; toString relies on each MUserOccupation's own toString.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户身份数据模型
 */
public class MUserOccupationModel implements Serializable {

	public List<MUserOccupation> result;
	
	
	@Override
	public String toString() {
		return "MUserOccupationModel [result=" + result + "]";
	}
	
	
	
}
