/*
 * Serializable subscription message with content, sender and receiver, read state, type and url,
 * plus four unread counters; toString prints them all.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 订阅模型
 */
public class NewDingYueModel implements Serializable {

	public String content;
	public String createDate;
	public String id;
	public String objId;
	public boolean read;

	/**
	 * Sender and receiver use the same ReceiverModel type.
	 */
	public ReceiverModel receiver;
	public ReceiverModel sender;

	/**
	 * The unread counters are ints that default to 0 when absent.
	 */
	public int unReadAppoint;
	public int unReadAttention;
	public int unReadComment;
	public int unReadSys;

	public String type;
	public String url;

	@Override
	public String toString() {
		return "NewDingYueModel [content=" + content + ", createDate="
				+ createDate + ", id=" + id + ", objId=" + objId + ", read="
				+ read + ", receiver=" + receiver + ", sender=" + sender
				+ ", type=" + type + ", unReadAppoint=" + unReadAppoint
				+ ", unReadAttention=" + unReadAttention + ", unReadComment="
				+ unReadComment + ", unReadSys=" + unReadSys + ", url=" + url
				+ "]";
	}

}
