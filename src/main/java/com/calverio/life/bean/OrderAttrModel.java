/*
 * Describes one product attribute, with its flags, ordering and a children list of
 * OrderChildrModel entries. The whole object is serializable, and toString prints every field,
 * including the children.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class OrderAttrModel implements Serializable{
	public String fnId;//主键
	public String fnName;//属性名称
	public String fnPid;//父属性id
	public String fnPvid;//属性值id
	public int fnIsKey;//是否关键属性
	public int fnIsSale;//是否销售属性
	public String fnItemId;//所属分类id
	public String fnMerchantsId;//所属商家id
	public int fnIsUse;//是否使用
	public String fnCreateDate;//创建时间
	public int fnIsSelfDefine;//是否自定义属性
	public String fnAttrType;//属性类型
	public int fnIsCommon;//是否常用属性
	public String fnAliasName;//别名
	public int fnSequence;//排序
	/**
	 * Every element must be Serializable for this object to serialize; a null list serializes as
	 * null.
	 */
	public List<OrderChildrModel> children;
	/**
	 * The children are printed through their own toString, so a long list makes long log lines.
	 */
	@Override
	public String toString() {
		return "OrderAttrModel [fnId=" + fnId + ", fnName=" + fnName
				+ ", fnPid=" + fnPid + ", fnPvid=" + fnPvid + ", fnIsKey="
				+ fnIsKey + ", fnIsSale=" + fnIsSale + ", fnItemId="
				+ fnItemId + ", fnMerchantsId=" + fnMerchantsId
				+ ", fnIsUse=" + fnIsUse + ", fnCreateDate=" + fnCreateDate
				+ ", fnIsSelfDefine=" + fnIsSelfDefine + ", fnAttrType="
				+ fnAttrType + ", fnIsCommon=" + fnIsCommon
				+ ", fnAliasName=" + fnAliasName + ", fnSequence="
				+ fnSequence + ", children=" + children + "]";
	}
	

}
