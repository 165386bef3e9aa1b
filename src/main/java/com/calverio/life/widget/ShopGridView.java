/*
 * A GridView that measures itself to the full height of all its rows, not a scrolling window of
 * them.
 */
package com.calverio.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShopGridView extends GridView {
public ShopGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
}

public ShopGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public ShopGridView(Context context) {
    super(context);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure with an effectively unbounded height so all rows are laid out
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
    MeasureSpec.AT_MOST);
    // MeasureSpec keeps its mode in the top two bits, so the size is shifted to fit in the rest.
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
