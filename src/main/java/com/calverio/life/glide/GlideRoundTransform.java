/*
 * Center-crops the loaded image to the requested size, then draws it through a rounded-rectangle
 * mask for Glide. The corner radius is fixed once in the constructor from dp times the system
 * display density. The disk cache key includes the radius, so instances with different radii do
 * not share cached results.
 */
package com.calverio.life.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so each constructor call sets the radius used by that instance only.
     */
    private float radius = 0f;

    public GlideRoundTransform() {
        // Defaults to a 4 dp corner radius.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        super();
        // Uses the system display density rather than a Context's. Example: density 3.0 with 4 dp
        // gives a 12.0 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap inBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, inBitmap);
    }

    private Bitmap roundCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        // A null crop result yields null without touching the pool.
        if (source == null) return null;

        // TODO this could be acquired from the pool too
        // 获取目标bitmap
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // 判断目标bitmap是否为null
        if (result == null) {
            // Fallback when the pool has no reusable bitmap; the result keeps the source's exact
            // size.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // 画布
        Canvas canvas = new Canvas(result);
        // 画笔
        Paint paint = new Paint();
        // 设置画笔渲染
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 抗锯齿
        paint.setAntiAlias(true);
        // 圆角矩形
        RectF rectF = new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight());
        // 画圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The float radius is appended as text, for example the class name followed by "12.0".
        messageDigest.update(("com.calverio.life.glide.GlideRoundTransform" + radius).getBytes(Key.CHARSET));
    }
}
