/*
 * A top-level tracking record; every field, including data, is a String, so nothing here parses
 * entries.
 */
package com.calverio.life.bean;

public class KuaidiInfoZiti {

	public String message;
	public String nu;
	public String ischeck;
	public String condition;
	public String com;
	public String status;
	public String state;
	public String data;
	
}
