/*
 * Prints to standard output an Android resources file of 1000 dimen entries, base1dp through
 * base1000dp, where baseN holds N × 1.125dp, e.g. base2dp is 2.25dp.
 */
package com.calverio.life.wxapi;

import java.text.MessageFormat;
import java.util.Locale;

public class Outout {
	public static void main(String[] args) {
		System.out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") ;
		System.out.println("<resources>") ;
		float size = 0 ;
		for (int i = 0; i < 1000; i++) {
			System.out.println(new MessageFormat("<dimen name=\"base{0,number,#}dp\">{1,number,#.###}dp</dimen>", Locale.ROOT).format(new Object[]{(i+1), size+=1.125f}));
		}
		System.out.println("</resources>") ;
	}
}
