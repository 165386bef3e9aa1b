package com.calverio.life.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.i;
import com.bumptech.glide.request.f;
import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.app.BaseApplication;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.hyphenate.util.DensityUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.b_2;

/**
 * Loaders return without loading when context is null. Requests start from
 * BaseApplication.context(), so the passed context otherwise only builds transforms or resolves
 * resources.
 */
public class LoadImageViewUtils {
    private static String TAG = "LoadImageViewUtils";
    /**
     * Blur works on a scaled copy. A 1000x500 bitmap is blurred at 400x200.
     */
    private static final float BITMAP_SCALE = 0.4f;

    public static void LoadImageViewSkipCache(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        f requestOptions = new f()
                .b(defaultImage)
                .b()
                .a(true)
                .a(h.a);

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * logo is a resource id that LogoTransform decodes again on every transform.
     */
    public static void LoadImageViewAsLogo(Context context,String headerUrl, ImageView imageView, int logo) {
        if (context == null) {
            return;
        }

        f requestOptions = new f()
                .b(new i[]{new LogoTransform(context, logo)});

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * Same as LoadImageViewSkipCache, minus the .b() call.
     */
    public static void LoadImageViewNoCenterSkipCache(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        f requestOptions = new f()
                .b(defaultImage)
                .a(true)
                .a(h.a);

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    public static void LoadImageView(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }

        f requestOptions = new f()
                .b(defaultImage)
                .b()
                .a(h.c);
        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * Same as LoadImageView, minus the .b() call.
     */
    public static void LoadImageViewNoCenter(Context context, String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        f requestOptions = new f()
                .b(defaultImage)
                .a(h.c);
        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * dp is the corner radius. GlideRoundTransform keeps it in a static field, so this also
     * changes it for other instances.
     */
    public static void LoadImageViewAsLocal(Context context,File file, int defaultImage, ImageView imageView, int dp) {
        if (context == null) {
            return;
        }
        f options = new f()
                .b(defaultImage)
                .a(new GlideRoundTransform(dp))
                .a(h.c);
        c_2.e(BaseApplication.context()).a(file).a(options).a(imageView);
    }

    public static void LoadImageViewAsSize(Context context,String headerUrl, int defaultImage, ImageView imageView, int width, int height) {
        if (context == null) {
            return;
        }

        f requestOptions = new f()
                .b(defaultImage)
                .b()
                .a(width, height)
                .a(h.c);

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * round is in dp, converted with SScreen before it reaches RoundedCornersTransformation, here
     * with a margin of 0.
     */
    public static void LoadRoundImageView(Context context,String headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        f options = new f()
                .b(defaultImage)
                .a(new d(new com.bumptech.glide.load.resource.bitmap.h(),
                        new RoundedCornersTransformation(SScreen.getInstance().dpToPx(round), 0)));
        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(options)
                .a(imageView);
    }

    public static void LoadRoundImageViewTop(Context context,String headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        RoundedCornersTransform transform = new RoundedCornersTransform(context, DensityUtil.dip2px(context,round));
        transform.setNeedCorner(true,true,false,false);
        f options = new f()
                .d()
                .b()
                .b(defaultImage)
                .a(transform);
        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(options)
                .a(imageView);
    }

    /**
     * round is in dp. This sets the static radius shared by all GlideRoundTransformWithBolder
     * instances.
     */
    public static void LoadRoundImageViewWithBolder(Context context,String headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        f options = new f()
                .b(defaultImage)
                .a(h.c)
                .a(new GlideRoundTransformWithBolder(context,round));

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(options)
                .a(imageView);
    }

    public static void clearCache() {
        Logger.d(TAG, "  Glide.get(AppContext.getInstance()).clearMemory()");
        c_2.b(AppContext.instance()).b();
    }

    /**
     * Unlike the loaders, pause and resume use the given context, so callers should pass the same
     * one to both.
     */
    public static void pauseRequests(Context context) {
        c_2.e(context).f();
    }

    public static void resumeRequests(Context context) {
        c_2.e(context).g();
    }

    /**
     * headerUrl is an int here, not a String. round sets GlideRoundTransform's shared radius.
     */
    public static void LoadRoundImageViewAsResource(Context context,int headerUrl, int defaultImage, ImageView imageView, int round) {
        if (context == null) {
            return;
        }
        f options = new f()
                .b(defaultImage)
                .a(new GlideRoundTransform(round));

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(options)
                .a(imageView);
    }

    public static void LoadCircleImageView(Context context,String headerUrl, int defaultImage, ImageView imageView) {
        if (context == null) {
            return;
        }
        f requestOptions = new f()
                .b(defaultImage)
                .c()
                .a(h.c);

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    public static void LoadCircleImageViewWithBorder(Context context,String headerUrl, int defaultImage, ImageView imageView, int borderWidth, int borderColor) {
        if (context == null) {
            return;
        }

        f requestOptions = new f()
                .b(defaultImage)
                .a(new GlideCircleTransform(context, borderWidth, borderColor))
                .a(h.c);

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * maskColor is a color resource id resolved through getColor. dp == 0 applies only the mask.
     * Otherwise the corner transform and the mask are passed together.
     */
    public static void LoadRoundImageViewWithMc(Context context,String headerUrl, int defaultImage, int maskColor, ImageView imageView, int dp) {
        if (context == null) {
            return;
        }

        f requestOptions = new f()
                .b(defaultImage);
        if (dp == 0) {
            requestOptions.a(new b_2(context.getResources().getColor(maskColor)));
        } else {
            requestOptions.a(
                    new i[]{new d(new com.bumptech.glide.load.resource.bitmap.h(),
                            new RoundedCornersTransformation(SScreen.getInstance().dpToPx(dp), 0)),
                            new b_2(context.getResources().getColor(maskColor))}
            );
        }

        c_2.e(BaseApplication.context())
                .a(headerUrl)
                .a(requestOptions)
                .a(imageView);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src, with watermark drawn over it at
     * (paddingLeft, paddingTop). src is not modified, and watermark must not be null.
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
    /**
     * src and watermark must not be null, because their widths are read here. For src 1080 wide, a
     * 200px watermark and right = 10dp at density 3, the left edge is 1080 - 200 - 30 = 850.
     */
    public static Bitmap createWaterMaskRightTop(Context context,Bitmap src, Bitmap watermark, int right, int top) {
        return createWaterMaskBitmap(src, watermark, src.getWidth() - watermark.getWidth() - SScreen.getInstance().dpToPx(right), SScreen.getInstance().dpToPx(top));
    }

    /**
     * The result stays at the reduced size, so 1000x500 returns 400x200. ScriptIntrinsicBlur
     * accepts a radius in (0, 25]. Because it applies to the reduced bitmap, the blur looks about
     * 2.5 times wider once scaled back up.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {

        //位图缩小成原图的0.4倍进行操作
        bitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
        // Receives the blurred pixels through copyTo at the end.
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
        // U8_4 expects 4 bytes per pixel, so both bitmaps must be ARGB_8888.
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

        return outputBitmap;
    }

    /**
     * Any nonzero noCorner passes all false. Uses color_dcdcdc where other loaders take
     * defaultImage.
     */
    public static void LoadRoundImageViewTop(Context context,String headerUrl, ImageView imageView, int round, int noCorner) {
        if (context == null) {
            return;
        }

        GlideCornerTransform transform = new GlideCornerTransform(context, round);
        // 只设置上面两个角的圆角
        if (noCorner == 0) {
            transform.setExceptCorner(false, false, true, true);
        } else {
            transform.setExceptCorner(false, false, false, false);
        }

        f options = new f()
                .b(R.color.color_dcdcdc)
                .a(transform);

        com.bumptech.glide.f<Bitmap> builder = c_2.e(BaseApplication.context())
                .a();
        builder.a(headerUrl);
        builder.a(options)
                .a(imageView);
    }
}
