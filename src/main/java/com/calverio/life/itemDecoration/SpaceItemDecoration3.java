/*
 * For a horizontal list: puts a right offset of spaceDp, converted to px, after each item except
 * the last adapter item, so nothing trails the end.
 */
package com.calverio.life.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.util.SScreen;

/** For a horizontal list: a space (in dp) after every item but the last. */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {
    private final int spaceDp;

    public SpaceItemDecoration3(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The item counts as last only if it is the final adapter position when offsets are
        // computed. With no adapter, every item gets the space.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        // The dp value is converted to px on every call.
        outRect.set(0, 0, last ? 0 : SScreen.dpToPxOfFloat(spaceDp), 0);
    }
}
