/*
 * Carries a status flag, a message and a result list of activity comment models, serializable as
 * one object.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动评论的item
 *
 */
public class HDPLList implements Serializable{
	
	public String msg;
	public List<SysActivityCommentModel> result;
	public boolean status;
	@Override
	public String toString() {
		return "HDPLList [msg=" + msg + ", result=" + result + ", status="
				+ status + "]";
	}
	
}
