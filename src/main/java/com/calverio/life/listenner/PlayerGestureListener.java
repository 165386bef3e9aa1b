/*
 * Turns touches on the video area into player callbacks. A down starts a new gesture and clears
 * its scroll direction, and taps and double taps pass straight through. The first scroll event of
 * a gesture fixes it as horizontal or vertical for the rest of that gesture. Horizontal drags
 * become a seek offset in milliseconds, and vertical drags become a fraction of the video height,
 * sent to the left or right callback by where the touch began. setVideoWH must be given positive
 * sizes before any scroll is reported.
 */
package com.calverio.life.listenner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 视频播放区域的手势: 单击 / 双击, 横向滑动调进度, 左半边 / 右半边竖向滑动.
 * 由 GestureDetectorCompat 驱动, 结果回调给 VideoGestureListener (播放页).
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface VideoGestureListener {
        /** 按下 (一次手势开始) */
        void onGestureDown();

        void onGestureSingleClick();

        void onGestureDoubleClick();

        /** 左半边竖向滑动, angle: 滑过的距离占视频高度的比例, 向上为正 */
        void onGestureLeftTB(float angle);

        /** 右半边竖向滑动, angle: 滑过的距离占视频高度的比例, 向上为正 */
        void onGestureRightTB(float angle);

        /** 横向滑动, deltaX: 进度的变化 (毫秒), 向右为正 */
        void onGestureUpdateVideoTime(int deltaX);
    }

    /** 横向滑过整个视频宽度对应的进度 (毫秒) */
    private static final int FULL_WIDTH_MS = 100 * 1000;

    /**
     * Values of scrollMode; NONE means the current gesture has not yet chosen a direction.
     */
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;

    private final Context context;
    private final VideoGestureListener listener;
    private int videoWidth;
    private int videoHeight;
    /** 本次手势的滑动方向, 由第一次滑动决定 */
    private int scrollMode = NONE;

    public PlayerGestureListener(Context context, VideoGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 播放区域的宽高 (布局完成后设置) */
    public void setVideoWH(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reset on every new touch so each gesture picks its own direction from its first scroll.
        scrollMode = NONE;
        listener.onGestureDown();
        // Returning true marks the down as handled, so the detector goes on to report taps and
        // scrolls for this gesture.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onGestureSingleClick();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onGestureDoubleClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without the start event or a known size no ratio can be computed, and a zero size would
        // divide by zero; false leaves the scroll unhandled.
        if (e1 == null || videoWidth <= 0 || videoHeight <= 0) {
            return false;
        }
        // dx and dy are totals from the first touch, not per-event steps, so each callback carries
        // the whole offset so far; dy is flipped so that upward is positive, because screen y
        // grows downward.
        float dx = e2.getX() - e1.getX();
        float dy = e1.getY() - e2.getY();
        if (scrollMode == NONE) {
            // distanceX/distanceY cover only the latest step, and ties count as horizontal.
            // Example: a first step of (-12, 5) makes the whole gesture HORIZONTAL.
            scrollMode = Math.abs(distanceX) >= Math.abs(distanceY) ? HORIZONTAL : VERTICAL;
        }
        if (scrollMode == HORIZONTAL) {
            // Example: width 1000 px and a drag 250 px to the right give 250 / 1000 * 100000 =
            // 25000 ms; a drag to the left gives a negative value.
            listener.onGestureUpdateVideoTime((int) (dx / videoWidth * FULL_WIDTH_MS));
        } else if (e1.getX() < videoWidth / 2f) {
            // Example: height 600 px and the finger 150 px above its start give 0.25.
            listener.onGestureLeftTB(dy / videoHeight);
        } else {
            listener.onGestureRightTB(dy / videoHeight);
        }
        return true;
    }
}
