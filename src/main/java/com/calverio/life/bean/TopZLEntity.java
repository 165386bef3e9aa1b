/*
 * Mutable data holder whose public fields are set and read directly, with no accessors or checks.
 * It implements Serializable, so serializing an instance also serializes the referenced
 * AuthorEntity, the CategoryModel and each PGoods in goodsList, and those types must be
 * serializable as well.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class TopZLEntity implements Serializable{

	public int appoint;
	public AuthorEntity author;
	public CategoryModel category;

	public boolean check;
	public String content;
	public String content2;
	public String content3;

	public String contentTitle1;
	public String contentTitle2;
	public String contentTitle3;
	public String createDate;
	public String desc;
	public String descIcon;
	/**
	 * The totals favo, read and share are long, while the matching newFavo, newRead and newAppoint
	 * counters below are int.
	 */
	public long favo;
	public String fnGoodsIds;
	public List<PGoods> goodsList;
	public boolean hasAddFavo;
	public boolean hasAppoint;
	public String id;
	public String keywords;
	public int newAppoint;
	public int newFavo;
	public int newRead;
	public int order;
	public String pageUrl;
	public int pass;
	public String pushTime;
	public long read;
	/**
	 * 分享数
	 */
	public long share;
	public String sharePageUrl;
	public String smallIcon;
	public String title;
	public boolean top;
	public boolean video;
	public String videoUrl;
	
	@Override
	public String toString() {
		// Concatenates every field in declaration order; author, category and goodsList print
		// through their own toString, and null fields print as null.
		return "TopZLEntity [appoint=" + appoint + ", author=" + author
				+ ", category=" + category + ", check=" + check + ", content="
				+ content + ", content2=" + content2 + ", content3="
				+ content3 + ", contentTitle1=" + contentTitle1
				+ ", contentTitle2=" + contentTitle2 + ", contentTitle3="
				+ contentTitle3 + ", createDate=" + createDate + ", desc="
				+ desc + ", descIcon=" + descIcon + ", favo=" + favo
				+ ", fnGoodsIds=" + fnGoodsIds + ", goodsList=" + goodsList
				+ ", hasAddFavo=" + hasAddFavo + ", hasAppoint=" + hasAppoint
				+ ", id=" + id + ", keywords=" + keywords + ", newAppoint="
				+ newAppoint + ", newFavo=" + newFavo + ", newRead=" + newRead
				+ ", order=" + order + ", pageUrl=" + pageUrl + ", pass="
				+ pass + ", pushTime=" + pushTime + ", read=" + read
				+ ", share=" + share + ", sharePageUrl=" + sharePageUrl
				+ ", smallIcon=" + smallIcon + ", title=" + title + ", top="
				+ top + ", video=" + video + ", videoUrl=" + videoUrl + "]";
	}
	

}
