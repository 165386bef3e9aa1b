/*
 * A ListView whose touch interception can be switched off. With position 1 it never intercepts,
 * leaving gestures to child views such as an inner scrolling list; any other value keeps normal
 * ListView behaviour.
 */
package com.calverio.life;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 外层 ListView（头部 + 内嵌列表的页面）：setPosition(0) 时自己处理滑动；
 * setPosition(1)（头部已滑出、吸顶栏显示）时不拦截触摸，交给内层列表滑动
 */
public class MyListView extends ListView {

	/**
	 * 0 by default, so interception is normal until setPosition(1).
	 */
	private int position = 0;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the touch go on to the touched child instead of this list.
		if (position == 1) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
