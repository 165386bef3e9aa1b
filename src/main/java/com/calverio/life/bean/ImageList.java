/*
 * Describes one image list entry with public fields; its accessors cover only icon and isNew.
 */
package com.calverio.life.bean;

public class ImageList {
	
	public String createDate;
	public int countDesc;
	public String desc;
	public String url;
	public String id;
	public int sequence;
	public int type;
	/**
	 * icon is an int, distinct from the String field androidIcon.
	 */
	public int icon;
	public String name;
	public String androidIcon;
	public boolean isNew;
	

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
	

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
