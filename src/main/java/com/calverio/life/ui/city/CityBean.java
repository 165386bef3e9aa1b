/*
 * Holds one city of the province data: its name and its district names; toString returns the name,
 * so a picker lists cities by name.
 */
package com.calverio.life.ui.city;

import java.util.List;

/**
 * 市：名称与下属区县
 */
public class CityBean {

	private String name;
	private List<String> area;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getArea() {
		return area;
	}

	public void setArea(List<String> area) {
		this.area = area;
	}

	/** 选择器中显示名称 */
	@Override
	public String toString() {
		return name;
	}
}
