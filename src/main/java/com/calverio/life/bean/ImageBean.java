package com.calverio.life.bean;

/**
 * Each metric is wrapped in its own object holding one string value.
 */
public class ImageBean {

	/**
	 * FileSize : {"value":"4.97M (5213032)"} Format : {"value":"jpeg"}
	 * ImageHeight : {"value":"662"} ImageWidth : {"value":"1261"}
	 */

	public ImageBean.FileSizeBean FileSize;
	public ImageBean.FormatBean Format;
	public ImageBean.ImageHeightBean ImageHeight;
	public ImageBean.ImageWidthBean ImageWidth;

	/**
	 * Size arrives as one text value, as in the sample; parse it before arithmetic.
	 */
	public static class FileSizeBean {

		/**
		 * value : 4.97M (5213032)
		 */

		public String value;
	
	}

	/**
	 * Format name kept as plain text, for example jpeg.
	 */
	public static class FormatBean {

		/**
		 * value : jpeg
		 */

		public String value;

	}

	/**
	 * Height is a String, not an int; parse it before any size arithmetic.
	 */
	public static class ImageHeightBean {

		/**
		 * value : 662
		 */

		public String value;

	
	}

	/**
	 * Width is a String too, so 1261 arrives as the text "1261".
	 */
	public static class ImageWidthBean {

		/**
		 * value : 1261
		 */

		public String value;

	}
}
