// Stand-in for the StaggeredGridView library (com.bulletnoid.android.widget.StaggeredGridView),
// which Maven Central does not serve. Only what the project calls; written from the callers.
// A vertical scroll view with columns; each adapter item goes to the shortest column.
// No view recycling: the items are rebuilt when the adapter data changes.
package com.bulletnoid.android.widget.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class StaggeredGridView extends ScrollView {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    public interface OnLoadmoreListener {
        void onLoadmore();
    }

    private final LinearLayout columnsLayout;
    private final LinearLayout[] columns;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private OnLoadmoreListener onLoadmoreListener;
    private Drawable selector;
    private boolean atBottom;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = attrs == null ? 2
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2);
        columnsLayout = new LinearLayout(context);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        columns = new LinearLayout[Math.max(1, count)];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            columnsLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(columnsLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    /** Kept only: the items show no selection highlight here. */
    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    private void rebuild() {
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        if (adapter == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int columnWidth = width / columns.length;
        int[] heights = new int[columns.length];
        for (int i = 0; i < adapter.getCount(); i++) {
            int target = 0;
            for (int c = 1; c < columns.length; c++) {
                if (heights[c] < heights[target]) {
                    target = c;
                }
            }
            final int position = i;
            // getView is always handed a null convertView here, so the adapter inflates a fresh
            // view for every item on every rebuild, whereas the library grid hands back scrapped
            // item views for reuse.
            final View item = adapter.getView(i, null, columns[target]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(StaggeredGridView.this, item, position,
                                adapter.getItemId(position));
                    }
                }
            });
            columns[target].addView(item);
            if (columnWidth > 0) {
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[target] += item.getMeasuredHeight();
            } else {
                heights[target]++;
            }
        }
        atBottom = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && adapter != null && adapter.getCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    rebuild();
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean bottom = !canScrollVertically(1);
        if (bottom && !atBottom && onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore();
        }
        atBottom = bottom;
    }
}
