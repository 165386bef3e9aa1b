package com.calverio.life.ui.home.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;

public class ClassifyAdapter$MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_pubu_img;
    public ImageView iv_play;
    public TextView mtv_title;
    public TextView mtv_class;
    public TextView mtv_eye_count;


    /**
     * Views are found once per inflated item. The layout must contain all five ids, or the
     * setTypeface call fails on mtv_title.
     */
    public ClassifyAdapter$MyViewHolder(View view) {
        super(view);
        iv_pubu_img = (ImageView) view.findViewById(R.id.iv_pubu_img);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);

        mtv_title = (TextView) view.findViewById(R.id.mtv_title);

        mtv_class = (TextView) view.findViewById(R.id.mtv_class);
        mtv_eye_count = (TextView) view.findViewById(R.id.mtv_eye_count);
        //加粗
        mtv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
