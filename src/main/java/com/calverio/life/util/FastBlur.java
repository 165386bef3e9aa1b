/*
 * Blurs a bitmap with a box average: first along rows into a temporary array, then along columns
 * back into the pixel array, which is written to the bitmap. Each pass keeps a running sum per
 * channel over a window of 2*radius+1 pixels, so its cost does not grow with the radius.
 */
package com.calverio.life.util;

import android.graphics.Bitmap;

/**
 * 图片模糊：横、纵两遍盒式模糊（半径 radius 像素）
 */
public class FastBlur {

	/**
	 * @param canReuseInBitmap 为 true 时直接在原图上模糊（原图须可修改），否则在副本上
	 * @return 模糊后的图；radius 小于 1 时返回 null
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			// A null config falls back to ARGB_8888. The copy is mutable so that setPixels can
			// write to it.
			bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
		}
		if (radius < 1) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, radius, true);
		blurPass(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 一遍盒式模糊：horizontal 为 true 时按行，否则按列 */
	private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			long sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -radius; i <= radius; i++) {
				// The first window is centred on index 0, and clamp repeats the edge pixels, so
				// with radius 2 it reads pixels 0, 0, 0, 1 and 2.
				int p = in[index(line, clamp(i, len), w, horizontal)];
				sa += (p >>> 24); sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Each channel is the integer mean of the window; for example, red sums of 1000
				// over 5 pixels give 200. The window then slides one step, dropping its first
				// pixel and adding the next one.
				out[index(line, i, w, horizontal)] = (int) ((sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div));
				int pOut = in[index(line, clamp(i - radius, len), w, horizontal)];
				int pIn = in[index(line, clamp(i + radius + 1, len), w, horizontal)];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		return horizontal ? line * w + i : i * w + line;
	}
}
