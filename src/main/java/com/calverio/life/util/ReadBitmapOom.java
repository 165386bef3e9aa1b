/*
 * Decodes an image resource as RGB_565, which uses 2 bytes per pixel instead of 4. A 1000×1000
 * image takes about 2 MB rather than 4 MB.
 */
package com.calverio.life.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 省内存地读取图片资源（RGB_565），避免大图 OOM
 */
public class ReadBitmapOom {

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
