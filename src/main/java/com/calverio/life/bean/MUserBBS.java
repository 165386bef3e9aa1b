/*
 * Serializable post model holding the text, counters, author, featured and newest flags, and the
 * last moderator's action. Its only logic is toString, which prints every field, including the
 * nested customer and circleType through their own toString.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

import java.io.Serializable;

/**
 * 主题实体类
 */
public class MUserBBS implements Serializable {
	
	public String id;
	
	public String title;
	
	public String keywords;
	
	public String content;
	
	/**
	 * read, appoint, comment and share are int counters that default to 0 when absent.
	 */
	public int read;
	
	public int appoint;
	
	public int comment;
	
	public int share;
	
	/**
	 * The author of the post, held as a full UserModel rather than an id.
	 */
	public UserModel customer;
	
	public String createDate;
	
	public String attachment;
	//附件缩减图
	public String attachmentSnap;
	//点过赞
	public boolean hasAppoint;
	//精华帖子
	public boolean jian;
	//审核/是否置顶
	public int audit;
	//精华图标
	public String jingIcon;
	//精华序号
	public int jianXuhao;
	//是否最新帖子
	public boolean newest;
	//最新帖子序号
	public int newestXuhao;
	//发布评论
	public int release;

	//操作者名称
	public String lastAdminName;
	//操作者时间
    public String lastOperTime;
    
    //帖子分享地址
    public String sharePageUrl;
    //圈子分类
    public CircleItemModel circleType;
	
	
	@Override
	public String toString() {
		// Concatenates the fields in declaration order; null references print as the word null.
		return "MUserBBS [id=" + id + ", title=" + title + ", keywords="
				+ keywords + ", content=" + content + ", read=" + read
				+ ", appoint=" + appoint + ", comment=" + comment + ", share="
				+ share + ", customer=" + customer + ", createDate="
				+ createDate + ", attachment=" + attachment
				+ ", attachmentSnap=" + attachmentSnap + ", hasAppoint="
				+ hasAppoint + ", jian=" + jian + ", audit=" + audit
				+ ", jingIcon=" + jingIcon + ", jianXuhao=" + jianXuhao
				+ ", newest=" + newest + ", newestXuhao=" + newestXuhao
				+ ", release=" + release + ", lastAdminName=" + lastAdminName
				+ ", lastOperTime=" + lastOperTime + ", sharePageUrl="
				+ sharePageUrl + ", circleType=" + circleType + "]";
	}
	
	
	
	
	
}
