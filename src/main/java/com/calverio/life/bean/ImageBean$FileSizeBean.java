package com.calverio.life.bean;

/**
 * Size arrives as one text value, as in the sample; parse it before arithmetic.
 */
public class ImageBean$FileSizeBean {

	/**
	 * value : 4.97M (5213032)
	 */

	public String value;
	
}
