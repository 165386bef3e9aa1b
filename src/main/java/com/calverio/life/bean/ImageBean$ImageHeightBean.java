package com.calverio.life.bean;

/**
 * Height is a String, not an int; parse it before any size arithmetic.
 */
public class ImageBean$ImageHeightBean {

	/**
	 * value : 662
	 */

	public String value;

	
}
