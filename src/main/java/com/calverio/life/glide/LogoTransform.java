/*
 * Draws a logo drawable into the bottom-right corner of each loaded bitmap, over an opaque filled
 * rectangle, for Glide. No scaling or cropping is done, and outWidth and outHeight are ignored.
 * The drawing happens on the incoming bitmap itself, which is then returned. The disk cache key
 * combines the class name with the logo resource id. The static watermark helpers are separate
 * utilities and are not used by the transform.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.calverio.life.util.SScreen;

import java.security.MessageDigest;

public class LogoTransform extends BitmapTransformation {

  /**
   * Kept so the logo resource can be decoded on every transform call.
   */
  private Context context;
  private int logo;

  public LogoTransform(Context context, int logo) {
    super();
    this.logo = logo;
    this.context = context;
  }

  @Override
  protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return logoCrop(pool, toTransform);
  }

  private Bitmap logoCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap greatBitmap) {
    // Decodes the logo anew on each call, at the size the resource system gives it for the device
    // density.
    Bitmap littleBitmap = BitmapFactory.decodeResource(context.getResources(), logo);

    int bitmapWidth = greatBitmap.getWidth();
    int bitmapHeight = greatBitmap.getHeight();
    int logoWidth = littleBitmap.getWidth();
    int logoHeight = littleBitmap.getHeight();

    // The canvas wraps the input bitmap, so it must be mutable; Canvas throws for an immutable
    // bitmap.
    Canvas canvas = new Canvas(greatBitmap);
    // draw big bitmap
    canvas.drawBitmap(greatBitmap, 0, 0, null);
    Paint paint = new Paint();
    // A default Paint fills opaque black. Example: a 600x400 bitmap with a 100x40 logo fills x 482
    // to 600 and y 360 to 400. The logo drawn at x = 491 then leaves a 9 px black band on each
    // side.
    canvas.drawRect(bitmapWidth - logoWidth - 18, bitmapHeight - logoHeight, bitmapWidth, bitmapHeight, paint);
    // draw little bitmap
    canvas.drawBitmap(littleBitmap, bitmapWidth - logoWidth - 9, bitmapHeight - logoHeight, null);

    return greatBitmap;
  }

  /**
   * Same behavior as the helper in LoadImageViewUtils: copies src into a new bitmap and draws the
   * watermark at the offset. A null src returns null.
   */
  private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
    if (src == null) {
      return null;
    }
    int w = src.getWidth();
    int h = src.getHeight();
    //创建一个bitmap
    Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
    //将该图片作为画布
    Canvas canvas = new Canvas(newb);
    //在画布 0，0坐标上开始绘制原始图片
    canvas.drawBitmap(src, 0, 0, null);
    //在画布上绘制水印图片
    canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
    // 保存
    canvas.save();
    // 存储
    canvas.restore();
    return newb;
  }
  public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int right, int top) {
    // right and top are in dp and are converted to pixels before placing the watermark against the
    // right and top edges.
    return createWaterMaskBitmap(src, watermark, src.getWidth() - watermark.getWidth() - SScreen.getInstance().dpToPx(right), SScreen.getInstance().dpToPx(top));
  }


  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The logo resource id is appended to the key, so each logo caches separately.
    messageDigest.update(("com.calverio.life.glide.LogoTransform" + logo).getBytes(Key.CHARSET));
  }
}
