/*
 * Holds a chosen pair of specs with prices, count and cart ids in private fields, reached only
 * through getters and setters. The class is Serializable, so it can be passed whole. The three
 * position fields are declared after their accessors and are plain ints that stay 0 when never
 * set.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class DtailRemerBean implements Serializable{
	private String speciOneId;
	private String speciOneName;
	private String cartIds;
	private double markPrice;
	private double salePrice;
	/**
	 * count starts at 0, and setCount stores any int, negative ones included, because nothing here
	 * checks it.
	 */
	private int count;
	private String speciTwoId;
	private String speciTwoName;
	public double getMarkPrice() {
		return markPrice;
	}
	public void setMarkPrice(double markPrice) {
		this.markPrice = markPrice;
	}
	public double getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	public String getSpeciOneId() {
		return speciOneId;
	}
	public void setSpeciOneId(String speciOneId) {
		this.speciOneId = speciOneId;
	}
	public String getSpeciOneName() {
		return speciOneName;
	}
	public void setSpeciOneName(String speciOneName) {
		this.speciOneName = speciOneName;
	}
	public String getSpeciTwoId() {
		return speciTwoId;
	}
	public void setSpeciTwoId(String speciTwoId) {
		this.speciTwoId = speciTwoId;
	}
	public String getSpeciTwoName() {
		return speciTwoName;
	}
	public void setSpeciTwoName(String speciTwoName) {
		this.speciTwoName = speciTwoName;
	}
	/**
	 * getPosition, getPosition1 and getPosition2 each read their own field, and none of them is
	 * derived from another.
	 */
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getCartIds() {
		return cartIds;
	}
	public void setCartIds(String cartIds) {
		this.cartIds = cartIds;
	}
	public int getPosition1() {
		return position1;
	}
	public void setPosition1(int position1) {
		this.position1 = position1;
	}
	public int getPosition2() {
		return position2;
	}
	public void setPosition2(int position2) {
		this.position2 = position2;
	}
	private int position;
	private int position1;
	private int position2;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	
	
 
}
