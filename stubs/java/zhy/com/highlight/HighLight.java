// Stand-in for zhy.com.highlight.HighLight of the HighLight guide library (isanwenyu fork; not served
// by any registry). A first-use guide: show() lays a mask of maskColor over
// the activity with a lit hole (shape) around every added target and each target's tip layout
// placed beside it (position callback). A tap on the overlay calls the click callback, and removes
// the overlay when autoRemove is set. Only what the project calls.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * Targets are queued by addHighLight, where a null view is skipped, and show() reads them only
 * once, so targets added after it get no tip until remove() and another show(). On each redraw the
 * overlay paints maskColor into a new bitmap, cuts every target's shape out of it with a CLEAR
 * paint at the target's current place relative to the decor view, and then draws the tips. Each
 * tip is placed by margins clamped at zero. A second show() does nothing while the overlay is up.
 */
public class HighLight {

    private static class Target {
        View view;
        int layoutId;
        OnBaseCallback pos;
        BaseLightShape shape;
    }

    private final Activity activity;
    private final List<Target> targets = new ArrayList<>();
    private int maskColor = 0xCC000000;
    private boolean autoRemove = true;
    private HighLightInterface.OnClickCallback clickCallback;
    private FrameLayout overlay;

    public HighLight(Context context) {
        this.activity = (Activity) context;
    }

    private ViewGroup root() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public HighLight maskColor(int color) {
        maskColor = color;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Calls back once the activity's views have been laid out. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        root().post(new Runnable() {
            @Override
            public void run() {
                callback.onLayouted();
            }
        });
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        clickCallback = callback;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnBaseCallback pos, BaseLightShape shape) {
        return addHighLight(activity.findViewById(viewId), tipLayoutId, pos, shape);
    }

    public HighLight addHighLight(View view, int tipLayoutId, OnBaseCallback pos, BaseLightShape shape) {
        if (view == null) {
            return this;
        }
        Target t = new Target();
        t.view = view;
        t.layoutId = tipLayoutId;
        t.pos = pos;
        t.shape = shape;
        targets.add(t);
        return this;
    }

    private RectF rectOf(View v) {
        int[] loc = new int[2];
        int[] rootLoc = new int[2];
        v.getLocationInWindow(loc);
        root().getLocationInWindow(rootLoc);
        float l = loc[0] - rootLoc[0];
        float t = loc[1] - rootLoc[1];
        return new RectF(l, t, l + v.getWidth(), t + v.getHeight());
    }

    public HighLight show() {
        if (overlay != null) {
            return this;
        }
        final ViewGroup root = root();
        overlay = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                int w = getWidth(), h = getHeight();
                if (w > 0 && h > 0) {
                    Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(mask);
                    c.drawColor(maskColor);
                    Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
                    clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    for (Target t : targets) {
                        if (t.shape != null) {
                            t.shape.draw(c, clear, rectOf(t.view));
                        }
                    }
                    canvas.drawBitmap(mask, 0, 0, null);
                    mask.recycle();
                }
                super.dispatchDraw(canvas);
            }
        };
        overlay.setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Target t : targets) {
            View tip = inflater.inflate(t.layoutId, overlay, false);
            tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            float[] p = t.pos == null ? new float[]{0, 0}
                    : t.pos.position(rectOf(t.view), tip.getMeasuredWidth(), tip.getMeasuredHeight(), root.getWidth());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) Math.max(0, p[0]);
            lp.topMargin = (int) Math.max(0, p[1]);
            overlay.addView(tip, lp);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                if (autoRemove) {
                    remove();
                }
            }
        });
        root.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /** Takes the overlay away. */
    public HighLight remove() {
        if (overlay != null) {
            root().removeView(overlay);
            overlay = null;
        }
        return this;
    }
}
