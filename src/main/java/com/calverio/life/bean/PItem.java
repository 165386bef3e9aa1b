/*
 * Models a project node in a tree: fnPid names the parent, and each child is kept twice, once in
 * childrenMap keyed by its fnId and once in childrenList in insertion order. addToChildrenMap and
 * addToChildrenList each touch only their own collection, so a builder must call both to keep them
 * in step. Unlike the int flags in the other beans, fnIsUse, fnSequence and fnCreateDate are
 * wrapper or Date types and may be null.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目实体
 * 
 */
public class PItem implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;
	
	/**项目ID*/
	private String fnId;
	
	
	/**父项目ID*/
	private String fnPid;
	
	/**项目名称*/
	private String fnName;
	
	
	/**项目图片*/
	private String fnPic;
	
	
	/**所属商家ID*/
	private String fnMerchantsId;
	
	
	/**项目描述*/
	private String fnDesc;
	
	
	/**是否启用*/
	private Short fnIsUse;
	
	
	/**创建时间*/
	private Date fnCreateDate;
	
	
	/**排序号*/
	private Integer fnSequence;
	
	
	/**子项目MAP*/
	private Map<String,PItem> childrenMap = new HashMap<String,PItem>();
	
	/**子项目list*/
	private List<PItem> childrenList = new ArrayList<PItem>();
	
	
	
	
	/**
	 * Keyed by the child's current fnId: a second child with the same id replaces the first here
	 * while childrenList keeps both, and a null pItem throws NullPointerException at getFnId.
	 */
	public void addToChildrenMap(PItem pItem){
		// The guard matters because setChildrenMap accepts null; in that case the child is
		// silently dropped.
		if(this.childrenMap != null){
			this.childrenMap.put(pItem.getFnId(), pItem);
		}
	}
	
	/**
	 * There is no duplicate check, and with a null childrenList the child is silently dropped.
	 */
	public void addToChildrenList(PItem pItem){
		if(this.childrenList != null){
			this.childrenList.add(pItem);
		}
	}
	
	
	public void setFnId(String value) {
		this.fnId = value;
	}
	
	public String getFnId() {
		return this.fnId;
	}
	public void setFnPid(String value) {
		this.fnPid = value;
	}
	
	public String getFnPid() {
		return this.fnPid;
	}
	public void setFnName(String value) {
		this.fnName = value;
	}
	
	public String getFnName() {
		return this.fnName;
	}
	public void setFnPic(String value) {
		this.fnPic = value;
	}
	
	public String getFnPic() {
		return this.fnPic;
	}
	public void setFnMerchantsId(String value) {
		this.fnMerchantsId = value;
	}
	
	public String getFnMerchantsId() {
		return this.fnMerchantsId;
	}
	public void setFnDesc(String value) {
		this.fnDesc = value;
	}
	
	public String getFnDesc() {
		return this.fnDesc;
	}
	public void setFnIsUse(Short value) {
		this.fnIsUse = value;
	}
	
	public Short getFnIsUse() {
		return this.fnIsUse;
	}
	public void setFnCreateDate(Date value) {
		this.fnCreateDate = value;
	}
	
	public Date getFnCreateDate() {
		return this.fnCreateDate;
	}
	public void setFnSequence(Integer value) {
		this.fnSequence = value;
	}
	
	public Integer getFnSequence() {
		return this.fnSequence;
	}

	public Map<String, PItem> getChildrenMap() {
		return childrenMap;
	}


	public void setChildrenMap(Map<String, PItem> childrenMap) {
		this.childrenMap = childrenMap;
	}


	public List<PItem> getChildrenList() {
		return childrenList;
	}


	public void setChildrenList(List<PItem> childrenList) {
		this.childrenList = childrenList;
	}


	/**
	 * Prints both child collections, so each child appears twice and its own children recurse the
	 * same way; an item reachable from itself would recurse until StackOverflowError.
	 */
	@Override
	public String toString() {
		return "PItem [fnId=" + fnId + ", fnPid=" + fnPid + ", fnName="
				+ fnName + ", fnPic=" + fnPic + ", fnMerchantsId="
				+ fnMerchantsId + ", fnDesc=" + fnDesc + ", fnIsUse="
				+ fnIsUse + ", fnCreateDate=" + fnCreateDate
				+ ", fnSequence=" + fnSequence + ", childrenMap="
				+ childrenMap + ", childrenList=" + childrenList + "]";
	}


	
}
