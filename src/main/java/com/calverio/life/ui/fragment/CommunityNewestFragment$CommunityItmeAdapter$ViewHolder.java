/*
 * Holds references to the views of one list row, so a row can be refilled without looking the
 * views up again. The constructor sets only the owning adapter, so every view field starts as null
 * until something assigns it.
 */
package com.calverio.life.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.view.AisenTextView;

class CommunityNewestFragment$CommunityItmeAdapter$ViewHolder
{
  /**
   * img_01 to img_09, img_only, and img_two_01 and img_two_02 are separate image slots. Which
   * slots are filled or shown is not decided in this class.
   */
  ImageView img_01;
  ImageView img_02;
  ImageView img_03;
  ImageView img_04;
  ImageView img_05;
  ImageView img_06;
  ImageView img_07;
  ImageView img_08;
  ImageView img_09;
  ImageView img_only;
  ImageView img_praise;
  ImageView img_two_01;
  ImageView img_two_02;
  ImageView iv_guanjun_month;
  ImageView iv_guanjun_week;
  ImageView iv_guanjun_year;
  ImageView iv_logo;
  ImageView iv_more;
  ImageView iv_new_v;
  LinearLayout ll_img01;
  LinearLayout ll_img02;
  LinearLayout ll_img03;
  LinearLayout ll_img_two;
  LinearLayout ll_praise;
  LinearLayout ll_reply;
  LinearLayout ll_share;
  AisenTextView tv_content;
  TextView tv_detail;
  TextView tv_indenty;
  TextView tv_time;
  TextView tv_title;
  TextView txt_praise;
  TextView txt_replay;
  TextView txt_share;
  final CommunityNewestFragment$CommunityItmeAdapter adapter;

  CommunityNewestFragment$CommunityItmeAdapter$ViewHolder(CommunityNewestFragment$CommunityItmeAdapter adapter)
  {
    this.adapter = adapter;
  }
}
