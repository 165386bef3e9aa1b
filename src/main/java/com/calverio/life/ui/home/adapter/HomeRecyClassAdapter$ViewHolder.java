package com.calverio.life.ui.home.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.RoundImgView;

public class HomeRecyClassAdapter$ViewHolder extends RecyclerView.ViewHolder {
    RoundImgView imgClass;
    MyTextView mtvClassName;
    RelativeLayout rlClassify;

    /**
     * The layout must provide imgClass, mtvClassName and rlClassify, because mtvClassName is used
     * right away below.
     */
    public HomeRecyClassAdapter$ViewHolder(View view) {
        super(view);
        imgClass = (RoundImgView) view.findViewById(R.id.imgClass);
        mtvClassName = (MyTextView) view.findViewById(R.id.mtvClassName);
        rlClassify = (RelativeLayout) view.findViewById(R.id.rlClassify);
        //加粗
        mtvClassName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
