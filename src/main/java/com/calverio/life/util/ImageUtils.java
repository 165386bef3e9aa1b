/*
 * Bitmap helpers that share no state. compressImageAndSaveToFile reads the image bounds, picks a
 * power-of-two sample size and decodes. It then re-encodes JPEG at falling quality into memory and
 * writes the file once. saveImageToGallery writes a full-quality JPEG under the public Pictures
 * folder, registers it with the media store and requests a media scan.
 */
package com.calverio.life.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类：dp 换算、压缩保存、保存到相册、圆角
 */
public class ImageUtils {

	/** 压缩时长边的最大像素 */
	private static final int MAX_SIDE = 1280;

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// which gives 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 压缩图片并保存为 JPEG：长边缩到不超过 1280 像素，再逐步降低质量直到不超过 maxSizeKB（质量最低 10）
	 *
	 * @return 保存成功为 true
	 */
	public static boolean compressImageAndSaveToFile(String srcPath, File outFile, int maxSizeKB) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Loads only outWidth and outHeight, no pixels. A size of 0 or less means the file could
		// not be read as an image.
		BitmapFactory.decodeFile(srcPath, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return false;
		}
		int sample = 1;
		// Doubles the sample until the long side fits. A 4000 px side needs 4, since 4000/2 = 2000
		// is still over 1280.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps quality down from 90 by 10. At 10 the loop stops even if the data is still over
		// maxSizeKB, and that result is saved.
		while (baos.size() / 1024 > maxSizeKB && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The bitmap is freed once the JPEG bytes are in memory; only baos is written below.
		bitmap.recycle();
		FileOutputStream fos = null;
		try {
			File parent = outFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			fos = new FileOutputStream(outFile);
			baos.writeTo(fos);
			fos.flush();
			return true;
		} catch (IOException e) {
			Logger.e(e.getMessage());
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/** 保存图片到相册（Pictures 目录并通知媒体库），结果用 Toast 提示 */
	public static void saveImageToGallery(Activity activity, Bitmap bmp) {
		File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "floral");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			Logger.e(e.getMessage());
			PopupUtil.toast("保存失败");
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		try {
			// A failure here is only logged, and the scan broadcast and success toast still
			// follow.
			MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		PopupUtil.toast("保存成功");
	}

	/** 圆角图片 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the canvas to transparent and draws an opaque rounded rectangle as a mask. SRC_IN
		// then keeps the bitmap's pixels only inside the mask, so the corners stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
