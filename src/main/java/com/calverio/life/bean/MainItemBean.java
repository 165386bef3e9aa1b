/*
 * A named module with an id, whose view list holds ShopImgDetail items.
 */
package com.calverio.life.bean;

import java.util.List;

public class MainItemBean {
	public String modelName;
	public List<ShopImgDetail> view;
	public String modelId;
}
