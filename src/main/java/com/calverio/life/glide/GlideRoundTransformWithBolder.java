/*
 * Center-crops the loaded image, masks it to a rounded rectangle, then strokes a border along the
 * same rounded outline. The radius comes from dp times the system display density. The border is a
 * fixed 1 pixel wide, and its color is read from a color resource through the Context when the
 * object is built. The disk cache key is made of the class name and the radius only.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.calverio.life.R;

import java.security.MessageDigest;

public class GlideRoundTransformWithBolder extends BitmapTransformation {

  /**
   * Corner radius in pixels, set per instance by the constructor.
   */
  private float radius = 0f;

  private int mBorderWidth;
  private Paint mBorderPaint;

  public GlideRoundTransformWithBolder(Context context) {
    // Defaults to a 4 dp corner radius.
    this(context,4);
  }

  public GlideRoundTransformWithBolder(Context context,int dp) {
    super();
    // Example: density 2.0 with round = 6 gives a 12.0 px radius.
    radius = Resources.getSystem().getDisplayMetrics().density * dp;

    // Raw pixels, not converted from dp.
    mBorderWidth = 1;

    mBorderPaint = new Paint();
    mBorderPaint.setDither(true);
    mBorderPaint.setAntiAlias(true);
    // The color is resolved once here, so later theme or resource changes do not affect this
    // instance.
    mBorderPaint.setColor(context.getResources().getColor(R.color.color_dcdcdc));
    mBorderPaint.setStyle(Paint.Style.STROKE);
    mBorderPaint.setStrokeWidth(mBorderWidth);
  }

  @Override
  protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    Bitmap inBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    return roundCrop(pool, inBitmap);
  }

  private Bitmap roundCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
    // A null crop result yields null without touching the pool.
    if (source == null) return null;

    Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);

    RectF rectF = new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);

    if (mBorderPaint != null) {
      // The stroke is centered on the rectangle's edge, so the outer half falls outside the bitmap
      // and is clipped. Only the inner half shows, and it sits over the image drawn just before.
      canvas.drawRoundRect(rectF, radius,radius, mBorderPaint);
    }
    return result;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(("com.calverio.life.glide.GlideRoundTransformWithBolder" + radius).getBytes(CHARSET));
  }
}
