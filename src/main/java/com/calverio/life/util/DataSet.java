/*
 * Fixed sample sizes; a cell with width 300 and height 400 is one third taller than it is wide.
 */
package com.calverio.life.util;

/**
 * 瀑布流格子的宽高样本（Item 从中取值，只用作宽高比）
 */
public class DataSet {

	public int[] width = { 300, 300, 300 };
	public int[] height = { 300, 300, 300, 400, 300, 300 };
}
