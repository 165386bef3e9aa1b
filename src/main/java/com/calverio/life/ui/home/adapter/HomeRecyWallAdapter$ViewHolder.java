package com.calverio.life.ui.home.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one thumbnail item, looked up once per inflated view.
 */
public class HomeRecyWallAdapter$ViewHolder extends RecyclerView.ViewHolder {
	ImageView imgClass;
	RelativeLayout rlClassify, rl_black;
	TextView tv_more;

	public HomeRecyWallAdapter$ViewHolder(final View view) {
		super(view);
		this.imgClass = (ImageView) view.findViewById(2131493511);
		this.rlClassify = (RelativeLayout) view.findViewById(2131493510);
		this.rl_black = (RelativeLayout) view.findViewById(2131494022);
		this.tv_more = (TextView) view.findViewById(2131493636);
		// Style 1 is Typeface.BOLD, so the "more" label is drawn bold.
		this.tv_more.setTypeface(Typeface.defaultFromStyle(1));
	}
}
