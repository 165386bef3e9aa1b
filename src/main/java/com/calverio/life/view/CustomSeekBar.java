/*
 * Draws a track, a played segment and a rounded time label, and turns touches into a position in
 * seconds. progress() and setMaxProgress() clamp the values that onDraw and progressAt both scale
 * by maxProgress. Both methods map through the same track width: the view width minus the label
 * width. A drag runs DOWN, MOVE, then UP or CANCEL, and only that last step calls
 * IProgressListener, so the listener is not called on every move.
 */
package com.calverio.life.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calverio.life.util.Formatter;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The audio seek bar of the book-club player: a thin track (cache colour) with the played part
 * (progress colour) and a rounded label at the current position showing "mm:ss / mm:ss".
 * Progress and maximum are in seconds. Dragging moves the label; on release the listener gets the
 * new position. While dragging, the page's AppBarLayout (setAppBarLayout) does not take the touch.
 * Colours are given as colour resource ids.
 */
public class CustomSeekBar extends View {

    /**
     * Receives the chosen position in seconds, once per finished drag.
     */
    public interface IProgressListener {
        void progress(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int progress;
    /**
     * Bar heights are in dp; onDraw converts them with dp() on every frame.
     */
    private float progressBarHeight = 2f;
    private float cacheProgressBarHeight = 2f;
    private int progressBarColor = 0xffe3e3e3;
    private int cacheProgressBarColor = 0xffcccccc;
    private int textBgColor = 0xffc8a063;
    private int textColor = 0xff3b2817;
    private float textSize;
    private IProgressListener progressListener;
    private AppBarLayout appBarLayout;
    /**
     * Set on ACTION_DOWN, so an UP or CANCEL with no DOWN before it reports nothing.
     */
    private boolean dragging;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = sp(10);
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setMaxProgress(int max) {
        // The floor of 1 keeps the divisions by maxProgress in onDraw and progressAt away from
        // zero.
        maxProgress = Math.max(1, max);
        invalidate();
    }

    public void progress(int p) {
        // Clamped to 0..maxProgress, so the label never runs past either end of the track.
        progress = Math.max(0, Math.min(p, maxProgress));
        invalidate();
    }

    public void setProgressBarHeight(float h) {
        progressBarHeight = h;
        invalidate();
    }

    public void setCacheProgressBarHeight(float h) {
        cacheProgressBarHeight = h;
        invalidate();
    }

    /**
     * The colour setters take resource ids and resolve them here, not ARGB values.
     */
    public void setProgressBarColor(int colorRes) {
        progressBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCacheProgressBarColor(int colorRes) {
        cacheProgressBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setTextBgColor(int colorRes) {
        textBgColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setTextColor(int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setTextSize(int sizeSp) {
        textSize = sp(sizeSp);
        invalidate();
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setProgressListener(IProgressListener listener) {
        progressListener = listener;
    }

    private String label() {
        // Seconds are multiplied by 1000 before formatting, so the product fits in an int only up
        // to 2,147,483 seconds.
        return Formatter.formatMsTime(progress * 1000) + "/" + Formatter.formatMsTime(maxProgress * 1000);
    }

    private float labelWidth() {
        // Sets the shared paint's text size first, because measureText uses it; 12dp is added as
        // padding around the text.
        paint.setTextSize(textSize);
        return paint.measureText(label()) + dp(12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the text plus 10dp; the width takes whatever size the parent's spec
        // gives.
        int h = (int) (textSize + dp(10));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float cy = getHeight() / 2f;
        float lw = labelWidth();
        // Example: width 300px, label 100px and progress 30 of 60 give track 200 and x = 100. The
        // label then spans 100 to 200, and the played bar ends at its centre, 150. At full
        // progress the label's right edge meets the view's.
        float track = Math.max(1, w - lw);
        float x = track * progress / maxProgress;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cacheProgressBarColor);
        canvas.drawRect(0, cy - dp(cacheProgressBarHeight) / 2, w, cy + dp(cacheProgressBarHeight) / 2, paint);
        paint.setColor(progressBarColor);
        canvas.drawRect(0, cy - dp(progressBarHeight) / 2, x + lw / 2, cy + dp(progressBarHeight) / 2, paint);
        float lh = textSize + dp(6);
        rect.set(x, cy - lh / 2, x + lw, cy + lh / 2);
        paint.setColor(textBgColor);
        canvas.drawRoundRect(rect, lh / 2, lh / 2, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(label(), x + lw / 2, cy - (fm.ascent + fm.descent) / 2, paint);
    }

    private int progressAt(float x) {
        float track = Math.max(1, getWidth() - labelWidth());
        // Inverse of onDraw's mapping, taking the finger as the label's centre. A touch at 150 in
        // the example above gives (150 - 50) / 200 * 60 = 30; a touch left of 50 gives a negative
        // value, which is clamped to 0.
        float p = (x - labelWidth() / 2) / track * maxProgress;
        return (int) Math.max(0, Math.min(maxProgress, p));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops the parent and the app bar from taking the gesture as a scroll while the
                // label is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (appBarLayout != null) {
                    appBarLayout.requestDisallowInterceptTouchEvent(true);
                }
                progress(progressAt(event.getX()));
                // Returning true keeps the rest of this gesture's MOVE and UP events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                progress(progressAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    progress(progressAt(event.getX()));
                    if (progressListener != null) {
                        progressListener.progress(progress);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
