/*
 * Holds two city strings, cityFirst and cityTwo, as public fields.
 */
package com.calverio.life.bean;

public class CityList {
	public String cityFirst;
	public String cityTwo;
	
}
