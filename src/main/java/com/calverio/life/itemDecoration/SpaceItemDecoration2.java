package com.calverio.life.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.util.SScreen;

/** Puts the same space (in dp, 5 when not given) on every side of each item of a list or grid. */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spaceDp;

    public SpaceItemDecoration2() {
        this(5);
    }

    public SpaceItemDecoration2(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = SScreen.dpToPxOfFloat(spaceDp);
        outRect.set(px, px, px, px);
    }
}
