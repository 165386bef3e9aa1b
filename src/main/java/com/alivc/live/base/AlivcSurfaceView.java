/*
 * Wraps SurfaceView to track its surface through a small state machine and to forward the holder
 * callbacks to one listener. The holder callback, attached in each constructor, moves the status
 * from UNINITED to CREATED on the first creation, from DESTROYED to RECREATED on later creations,
 * from either of those to CHANGED on a size change, and from any state to DESTROYED.
 * getSurfacePrepared both registers the listener and tells the caller whether the surface is
 * already usable, so a caller that gets false waits for onPrepared.
 */
package com.alivc.live.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alivc.DoNotProguard;
import com.alivc.live.pusher.SurfaceStatus;

/**
 * 满足Push需求的surfaceView，方便获取surface初始化后的回调
 */

@DoNotProguard
public class AlivcSurfaceView extends SurfaceView {

    @DoNotProguard
    public interface SurfaceListener {

        @DoNotProguard
        void onPrepared(SurfaceHolder holder);

        @DoNotProguard
        void onChanged(SurfaceHolder holder, int width, int height);

        @DoNotProguard
        void onDestroy();
    }

    /**
     * The status starts as UNINITED and only the holder callback writes it.
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;
    private SurfaceListener mSurfaceListener = null;


    /* 返回surface初始化的状态，以方便业务逻辑处理相关意外情况 */
    @DoNotProguard
    public boolean getSurfacePrepared(SurfaceListener listener) {

        // Any earlier listener is replaced before the check, so a surface created before this call
        // is reported by the return value rather than by onPrepared.
        mSurfaceListener = listener;

        if ((mSurfaceStatus == SurfaceStatus.CREATED) ||
                (mSurfaceStatus == SurfaceStatus.RECREATED) ||
                (mSurfaceStatus == SurfaceStatus.CHANGED)) {
            return true;
        }

        return false;
    }

    @DoNotProguard
    public SurfaceStatus getSurfaceStatus() {
        return mSurfaceStatus;
    }

    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            // DESTROYED and UNINITED are left alone, so a change event cannot mark a missing
            // surface as usable.
            if ((mSurfaceStatus == SurfaceStatus.CREATED) ||
                    (mSurfaceStatus == SurfaceStatus.RECREATED)) {
                mSurfaceStatus = SurfaceStatus.CHANGED;
            }

            if (mSurfaceListener != null) {
                // format is the pixel format and is not forwarded. Only width and height
                // reach the listener.
                mSurfaceListener.onChanged(surfaceHolder, width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }

            if (mSurfaceListener != null) {
                // This fires on every creation, including after a destroy, so listeners must
                // handle repeated prepares.
                mSurfaceListener.onPrepared(surfaceHolder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            mSurfaceStatus = SurfaceStatus.DESTROYED;

            if (mSurfaceListener != null) {
                mSurfaceListener.onDestroy();
            }
        }
    };


    @DoNotProguard
    public AlivcSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(mCallback);
    }

    @DoNotProguard
    public AlivcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(mCallback);
    }

    @DoNotProguard
    public AlivcSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(mCallback);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @DoNotProguard
    public AlivcSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getHolder().addCallback(mCallback);
    }
}
