package com.calverio.life.bean;

/**
 * Width is a String too, so 1261 arrives as the text "1261".
 */
public class ImageBean$ImageWidthBean {

	/**
	 * value : 1261
	 */

	public String value;

}
