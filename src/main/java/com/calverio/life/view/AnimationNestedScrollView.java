/*
 * Adds no behaviour to NestedScrollView. Its three constructors only pass their arguments to the
 * parent, so the view can be built in code or inflated from XML.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 详情页、签到页用的滚动容器（布局里的 NestedScrollView）。
 */
public class AnimationNestedScrollView extends NestedScrollView {

    public AnimationNestedScrollView(Context context) {
        super(context);
    }

    public AnimationNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
