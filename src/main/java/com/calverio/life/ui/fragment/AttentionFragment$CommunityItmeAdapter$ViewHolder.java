/*
 * Holds the views of one post row so the adapter can fill them again without new lookups. These
 * cover the author header, title, identity, time and content, the image layouts for a single
 * picture, two pictures or a grid of up to nine, and the like, share and reply controls with their
 * counts.
 */
package com.calverio.life.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.view.AisenTextView;

class AttentionFragment$CommunityItmeAdapter$ViewHolder
{
ImageView iv_guanjun_year, iv_guanjun_month, iv_guanjun_week;

ImageView iv_more, iv_new_v;
ImageView iv_logo;
TextView tv_title;
TextView tv_indenty;
TextView tv_time;
AisenTextView tv_content;
LinearLayout ll_img_two;
LinearLayout ll_img03;
LinearLayout ll_img02;
LinearLayout ll_img01;
ImageView img_09;
ImageView img_08;
ImageView img_07;
ImageView img_06;
ImageView img_05;
ImageView img_04;
ImageView img_03;
ImageView img_02;
ImageView img_01;
ImageView img_two_02;
ImageView img_two_01;
ImageView img_only;
ImageView img_praise;
TextView txt_praise;
LinearLayout ll_praise ;

TextView txt_share;
LinearLayout ll_share ;

TextView txt_replay;
LinearLayout ll_reply;

TextView tv_detail;

final AttentionFragment$CommunityItmeAdapter adapter;
  
  AttentionFragment$CommunityItmeAdapter$ViewHolder(AttentionFragment$CommunityItmeAdapter adapter)
  {
    this.adapter = adapter;
  }
}
