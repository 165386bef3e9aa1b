package com.calverio.life.bean;

/**
 * Format name kept as plain text, for example jpeg.
 */
public class ImageBean$FormatBean {

	/**
	 * value : jpeg
	 */

	public String value;

}
