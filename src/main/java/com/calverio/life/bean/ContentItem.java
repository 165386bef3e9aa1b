/*
 * Holds three content strings and two ids, and is Serializable because AuthorEntity.listContent
 * carries it.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class ContentItem implements Serializable {

	public String fnId;
	public String fnUserID;

	public String contentFirst;
	public String contentSecond;
	public String contentThird;

	@Override
	public String toString() {
		// Prints the content fields first and the ids last, which differs from their declaration
		// order.
		return "ContentItem [contentFirst=" + contentFirst
				+ ", contentSecond=" + contentSecond + ", contentThird="
				+ contentThird + ", fnId=" + fnId + ", fnUserID=" + fnUserID
				+ "]";
	}

}
