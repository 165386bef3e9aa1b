/*
 * Holds one inflated row's child views and is stored as the row's tag, so that recycled rows skip
 * repeated view lookups; the adapter fills and reads its package-private fields directly.
 */
package com.calverio.life.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.view.AisenTextView;

class ViewHolder {
    ImageView iv_logo, iv_more, img_only;
    ImageView img_two_01, img_two_02;
    ImageView img_01, img_02, img_03, img_04, img_05, img_06, img_07, img_08, img_09;
    TextView tv_title, tv_time, tv_detail, tv_indenty;
    AisenTextView tv_content;
    ImageView img_praise, iv_new_v;
    LinearLayout ll_praise, ll_reply, ll_share, ll_img_two, ll_img01, ll_img02, ll_img03;
    TextView txt_praise, txt_replay, txt_share;
}
