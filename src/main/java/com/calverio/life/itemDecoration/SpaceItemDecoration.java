/*
 * Grid ItemDecoration that uses one space value both between columns and between rows. Offsets
 * come from position % spanCount, as in GridSpacingItemDecoration. includeEdge is passed as an
 * int.
 */
package com.calverio.life.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid: new SpaceItemDecoration(spacePx, spanCount, includeEdge), the last
 * argument 1 adds the space along the outer edges too, 0 only between the items.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    private final boolean includeEdge;

    public SpaceItemDecoration(int space, int spanCount, int includeEdge) {
        this.space = space;
        this.spanCount = spanCount;
        // Only 1 turns edge spacing on. Any other value, such as 0 or 2, leaves the outer edges
        // flush.
        this.includeEdge = includeEdge == 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Falls back to the layout position when the adapter position is not available. A view
        // with neither position gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With space 12 and 2 columns, left/right offsets are 12/6 and 6/12. With space 10 and
            // 3 columns, integer division gives 10/3, 7/6 and 4/10, and the inner gaps still come
            // to exactly 10.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // With space 12 and 2 columns, left/right offsets are 0/6 and 6/0, giving a 12 px gap
            // between the columns and none at the sides.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
