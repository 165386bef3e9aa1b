/*
 * One dated entry with time, ftime and context text, all kept as Strings.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class KuaidiInfoDate implements Serializable {

	public String time;
	public String context;
	public String ftime;

}
