package com.calverio.life.ui.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Caches one row's views so findViewById runs only when the row is inflated.
 */
class WallPaperAdapter$ViewHolder {
	LinearLayout llNo2;
	ImageView imgFragShow1;
	ImageView imgFragShow2;
 	ImageView imgFragShow3;
 	ImageView imgFragShow4;
 	final WallPaperAdapter adapter;

	WallPaperAdapter$ViewHolder(final WallPaperAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
