/*
 * Holds one province: its name and its CityBean list, which in turn holds the districts; toString
 * gives the name for display in a picker.
 */
package com.calverio.life.ui.city;

import java.util.List;

/**
 * 省（assets 省市区 json 的一项）：名称与下属城市
 */
public class ProvinceBean {

	private String name;
	private List<CityBean> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityBean> getCity() {
		return city;
	}

	public void setCity(List<CityBean> city) {
		this.city = city;
	}

	/** 选择器中显示名称 */
	@Override
	public String toString() {
		return name;
	}
}
