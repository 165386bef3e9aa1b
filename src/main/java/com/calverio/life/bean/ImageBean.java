package com.calverio.life.bean;

/**
 * Each metric is wrapped in its own object holding one string value.
 */
public class ImageBean {

	/**
	 * FileSize : {"value":"4.97M (5213032)"} Format : {"value":"jpeg"}
	 * ImageHeight : {"value":"662"} ImageWidth : {"value":"1261"}
	 */

	public ImageBean$FileSizeBean FileSize;
	public ImageBean$FormatBean Format;
	public ImageBean$ImageHeightBean ImageHeight;
	public ImageBean$ImageWidthBean ImageWidth;

}
