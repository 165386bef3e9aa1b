/*
 * Mutable width and height pair; both public fields start at 0 until set.
 */
package com.calverio.life.util;

/**
 * 瀑布流中一个格子的宽高（STGVImageView 按此比例定高）
 */
public class Item {

	public int width;
	public int height;
}
