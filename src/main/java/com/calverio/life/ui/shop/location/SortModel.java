/*
 * Plain holder for one city entry: its displayed name, full pinyin, sort letters and the related
 * CityList object.
 */
package com.calverio.life.ui.shop.location;

import com.calverio.life.bean.CityList;

/**
 * <b>对象</b>
 */
public class SortModel {

	private String city; // 显示数据

	private String pinyinFullName;// 城市名汉语拼音

	private String sortLetters; // 显示拼音首字母

	/**
	 * Public and without accessors, unlike the other fields.
	 */
	public CityList cityList;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPinyinFullName() {
		return pinyinFullName;
	}

	public void setPinyinFullName(String pinyinFullName) {
		this.pinyinFullName = pinyinFullName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
