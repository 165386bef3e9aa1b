/*
 * Gives static helpers that start Glide loads into an ImageView, each with a different mix of
 * placeholder, cropping, corner or circle shape, logo stamping and cache policy. It also has
 * bitmap utilities for placing a watermark and for a RenderScript blur. Every load helper returns
 * at once if the passed Context is null. Otherwise the request is issued through
 * BaseApplication.context(), so the passed Context is used only for that check and for resource
 * lookups. The exceptions are pauseRequests and resumeRequests, which act on the Context they are
 * given.
 */
package com.calverio.life.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.hyphenate.util.DensityUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class LoadImageViewUtils {
    private static String TAG = "LoadImageViewUtils";
    /**
     * Scale factor blurBitmap applies before blurring. A 1000x500 input is blurred at 400x200, and
     * that smaller size is returned.
     */
    private static final float BITMAP_SCALE = 0.4f;

    /**
     * Bypasses the memory cache on every load, while DiskCacheStrategy.ALL still stores both the
     * source data and the transformed result on disk.
     */
    public static void LoadImageViewSkipCache(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Stamps a logo drawable onto the loaded image through LogoTransform; no placeholder or cache
     * strategy is set.
     */
    public static void LoadImageViewAsLogo(Context context,String headerUrl, ImageView imageView, int logo) {
        if (context == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .transforms(new Transformation[]{new LogoTransform(context, logo)});

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Same as LoadImageViewSkipCache, minus the centerCrop() call.
     */
    public static void LoadImageViewNoCenterSkipCache(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * DiskCacheStrategy.DATA stores only the original fetched data, so the center crop is redone
     * from that data on each decode.
     */
    public static void LoadImageView(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Same as LoadImageView, minus the centerCrop() call.
     */
    public static void LoadImageViewNoCenter(Context context, String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Loads a local file through GlideRoundTransform, which center-crops before rounding, so no
     * separate centerCrop() is needed.
     */
    public static void LoadImageViewAsLocal(Context context,File file, int defaultImage, ImageView imageView, int dp) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .transform(new GlideRoundTransform(dp))
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(BaseApplication.context()).load(file).apply(options).into(imageView);
    }

    /**
     * override fixes the decoded size to width x height pixels whatever the view's size, for
     * example 200x100, and the center crop then fills that size.
     */
    public static void LoadImageViewAsSize(Context context,String headerUrl, int defaultImage, ImageView imageView, int width, int height) {
        if (context == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .centerCrop()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * The MultiTransformation runs CenterCrop first, then rounds every corner with a radius
     * converted from dp and a margin of 0.
     */
    public static void LoadRoundImageView(Context context,String headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .transform(new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(SScreen.getInstance().dpToPx(round), 0)));
        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(options)
                .into(imageView);
    }

    public static void LoadRoundImageViewTop(Context context,String headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        // The radius is converted from dp with DensityUtil, and the four corner flags are passed
        // in the order RoundedCornersTransform defines.
        RoundedCornersTransform transform = new RoundedCornersTransform(context, DensityUtil.dip2px(context,round));
        transform.setNeedCorner(true,true,false,false);
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .placeholder(defaultImage)
                .transform(transform);
        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * The round value is in dp and becomes the radius of GlideRoundTransformWithBolder, which also
     * draws its 1 px border.
     */
    public static void LoadRoundImageViewWithBolder(Context context,String headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new GlideRoundTransformWithBolder(context,round));

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Clears only Glide's memory cache; disk cache entries remain.
     */
    public static void clearCache() {
        Logger.d(TAG, "  Glide.get(AppContext.getInstance()).clearMemory()");
        Glide.get(AppContext.instance()).clearMemory();
    }

    /**
     * Pauses only the requests of the RequestManager for this Context, so it pairs with
     * resumeRequests on the same Context. Loads started by the helpers above go through
     * BaseApplication.context() instead.
     */
    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Here headerUrl is a drawable resource id, not a URL, and it is loaded as a resource.
     */
    public static void LoadRoundImageViewAsResource(Context context,int headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .transform(new GlideRoundTransform(round));

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(options)
                .into(imageView);
    }

    /** 旧版（ui 包）调用：不带 Context，用 ImageView 的 Context。 */
    public static void LoadCircleImageView(String headerUrl, int defaultImage, ImageView imageView) {
        // imageView must not be null, because its Context is read before any check.
        LoadCircleImageView(imageView.getContext(), headerUrl, defaultImage, imageView);
    }

    /**
     * Uses Glide's built-in circleCrop; for a bordered circle use LoadCircleImageViewWithBorder.
     */
    public static void LoadCircleImageView(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * borderWidth is in dp and borderColor is a color value; GlideCircleTransform converts the
     * width to pixels.
     */
    public static void LoadCircleImageViewWithBorder(Context context,String headerUrl, int defaultImage, ImageView imageView, int borderWidth, int borderColor) {
        if (context == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .transform(new GlideCircleTransform(context, borderWidth, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * maskColor is a color resource id. When dp is 0 only the color filter is applied, with no
     * crop or rounding.
     */
    public static void LoadRoundImageViewWithMc(Context context,String headerUrl, int defaultImage, int maskColor, ImageView imageView, int dp) {
        if (context == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage);
        if (dp == 0) {
            requestOptions.transform(new ColorFilterTransformation(context.getResources().getColor(maskColor)));
        } else {
            // These run in sequence: first center-crop with corners rounded to dp, then the color
            // filter over the rounded result.
            requestOptions.transform(
                    new Transformation[]{new MultiTransformation(new CenterCrop(),
                            new RoundedCornersTransformation(SScreen.getInstance().dpToPx(dp), 0)),
                            new ColorFilterTransformation(context.getResources().getColor(maskColor))}
            );
        }

        Glide.with(BaseApplication.context())
                .load(headerUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Copies src into a new ARGB_8888 bitmap of the same size, then draws the watermark at the
     * given offset. Any part of the watermark outside the bounds is clipped. A null src returns
     * null, but watermark must be non-null.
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
    public static Bitmap createWaterMaskRightTop(Context context,Bitmap src, Bitmap watermark, int right, int top) {
        // right and top are in dp. Example: a 1080-wide src, a 200-wide watermark and a 10 dp
        // right margin at 3x density give x = 1080 - 200 - 30 = 850. src and watermark must be
        // non-null here, since their widths are read before the helper's null check.
        return createWaterMaskBitmap(src, watermark, src.getWidth() - watermark.getWidth() - SScreen.getInstance().dpToPx(right), SScreen.getInstance().dpToPx(top));
    }

    /**
     * Returns a blurred bitmap at 40% of the input size, so callers must scale it up themselves.
     * ScriptIntrinsicBlur accepts blurRadius only in the range (0, 25].
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {

        //位图缩小成原图的0.4倍进行操作
        bitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
        // A copy of the scaled bitmap is the output target, so input and output allocations have
        // the same dimensions and config.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

        // Instantiate a new Renderscript
        //RenderScript是renderscript的上下文
        RenderScript rs = RenderScript.create(context);

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        //创建分配，
        // a.连接到RenderScript上下文，
        // b.位图是allocate的内存id，
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);

        // Set the radius of the blur
        blurScript.setRadius(blurRadius);

        // Perform the Renderscript
        //将输入allocation复制到ScriptIntrinsicBlur的输入allocations中
        blurScript.setInput(allIn);
        //为所有单元运行ScriptIntrinsicBlur的脚本，并将绘制完成的所有画面设置好。
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outputBitmap);

        // Releases the native RenderScript objects created above. The output was already copied
        // into outputBitmap, so this does not affect the result.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();

        return outputBitmap;
    }

    public static void LoadRoundImageViewTop(Context context,String headerUrl, ImageView imageView, int round, int noCorner) {
        if (context == null) {
            return;
        }

        // Loads as a Bitmap with a fixed grey placeholder. noCorner == 0 passes one set of corner
        // flags to GlideCornerTransform, and any other value passes all false.
        GlideCornerTransform transform = new GlideCornerTransform(context, round);
        // 只设置上面两个角的圆角
        if (noCorner == 0) {
            transform.setExceptCorner(false, false, true, true);
        } else {
            transform.setExceptCorner(false, false, false, false);
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.color.color_dcdcdc)
                .transform(transform);

        RequestBuilder<Bitmap> builder = Glide.with(BaseApplication.context())
                .asBitmap();
        builder.load(headerUrl);
        builder.apply(options)
                .into(imageView);
    }
}
