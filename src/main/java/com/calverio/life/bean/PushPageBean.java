/*
 * Represents a push, banner or guide page meant to be shown fnShowNum times, with currentCount
 * tracking how many times it has been shown. equals and hashCode look only at fnId, so beans that
 * differ only in counts or images collapse to one entry in a HashSet or HashMap.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class PushPageBean implements Serializable {
    /**
     * 推送功能id
     */
    public String fnId;
    //设置总共需要显示的次数
	public int fnShowNum;

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    //当前已经显示了几次
     public int currentCount;



	/** 推送类型 1, banner, 2，推送，3，用户引导*/
    public int fnType;
	public String fnImgUrl;
	public String fnJumpParam;
	/** 跳转类型（新版主界面 showAdJump） */
	public int fnJumpType;
	/** 跳转参数：网页地址 / 内容 id / 用户 id */
	public String fnJumpLinkUrl;

	/**
	 * Fills fnImageUrl, not fnImgUrl; these are separate fields, and this constructor leaves
	 * fnImgUrl and the jump fields null.
	 */
	public PushPageBean (String id ,String imageUrl,int allNum ,int currentCount){
		this.fnId = id;
		this.fnImageUrl = imageUrl;
		this.fnShowNum =allNum;
		this.currentCount =currentCount;
	}
   public String  fnImageUrl;
	public PushPageBean (){

	}

    public String getFnId() {

        return fnId;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof PushPageBean) {

            PushPageBean bean = (PushPageBean) o;

            // Two beans with null ids count as equal, which matches hashCode returning 0 for a
            // null id.
            return fnId != null ? fnId.equals(bean.fnId) : bean.fnId == null;
        }
        return false;
    }


    @Override
    public int hashCode() {
        return fnId != null ? fnId.hashCode() : 0;
    }


}
