package com.calverio.life.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.view.AisenTextView;

/**
 * Holds one list row's views so they are looked up once. Images fill one slot (img_only), two
 * (img_two_01/02), or three rows of three (ll_img01–03 holding img_01–09).
 */
class CircleFragment$CircleItmeAdapter$ViewHolder {
    ImageView iv_guanjun_month;
    ImageView iv_guanjun_week;
    ImageView iv_guanjun_year;
    ImageView iv_logo;
    ImageView iv_more;
    ImageView iv_new_v;
    LinearLayout ll_img01;//第一个三个图 布局
    LinearLayout ll_img02;//第二个三个图 布局
    LinearLayout ll_img03;//第三个三个图 布局
    LinearLayout ll_img_two;//两个图 布局
    LinearLayout ll_praise;//赞 布局
    LinearLayout ll_reply;//回复 布局
    LinearLayout ll_share;//分享 布局
    ImageView img_01;//三个图其中一个图
    ImageView img_02;//三个图其中一个图
    ImageView img_03;//三个图其中一个图
    ImageView img_04;//三个图其中一个图
    ImageView img_05;//三个图其中一个图
    ImageView img_06;//三个图其中一个图
    ImageView img_07;//三个图其中一个图
    ImageView img_08;//三个图其中一个图
    ImageView img_09;//三个图其中一个图
    ImageView img_only;//一个图
    ImageView img_two_01;//两个图的左图
    ImageView img_two_02;//两个图的右图
    ImageView img_praise;//赞 图标

    TextView tv_time;
    TextView tv_title;
    TextView txt_share;//文本 分享
    TextView txt_praise;//文本 赞
    TextView txt_replay;//文本 回复
    TextView tv_detail;
    TextView tv_indenty;
    final CircleFragment$CircleItmeAdapter adapter;
    AisenTextView tv_content;//文本 主要内容

    CircleFragment$CircleItmeAdapter$ViewHolder(CircleFragment$CircleItmeAdapter adapter) {
        this.adapter = adapter;
    }
}
