/*
 * Holds share text, link, image and title as public strings, and is Serializable so it can be
 * passed whole.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class EditeShareBean implements Serializable {


	/**
	 * desc : 艺术角的军魂烈火定然惊得佛教徒各地客人悉尼街道上萨里鲁特任教还是大地时代阿联配额城市阿里是打过算了 sdjlgffsd
	 */

	public String desc;
	public String shareUrl;
	public String shareImg;
	public String title;
}
