/*
 * ViewPager subclass with no overrides or state of its own; both constructors only hand their
 * arguments on to ViewPager.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 驿站页的分页容器（布局里的 ViewPager）。
 */
public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
