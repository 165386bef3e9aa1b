/*
 * Holds one image entry with a title, type, link, image address and jump id.
 */
package com.calverio.life.bean;

public class ShopImgDetail {
	public String title;
	public String type;
	public String url;
	public String imageUrl;
	public String jumpId;

}
