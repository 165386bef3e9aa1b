package com.calverio.life.ui.personal.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;

// view对象 --viewHolder--> 数据的显示
public class MyFavotiteAdapter$ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_pubu_img;
        public ImageView iv_play;
        public TextView mtv_title;
        public TextView mtv_class;
        public TextView mtv_eye_count;

        /**
         * Finds the child views once per inflated item so binding does not search again. The
         * layout must contain mtv_title, or setTypeface below throws.
         */
        public MyFavotiteAdapter$ViewHolder(View view) {
            super(view);

            iv_pubu_img = (ImageView) view.findViewById(R.id.iv_pubu_img);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            mtv_title = (TextView) view.findViewById(R.id.mtv_title);
            mtv_class = (TextView) view.findViewById(R.id.mtv_class);
            mtv_eye_count = (TextView) view.findViewById(R.id.mtv_eye_count);

            // 设置字体的加粗
            mtv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
