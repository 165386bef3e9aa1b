/*
 * Shows the result of the daily check-in. Opening the screen calls the signIn endpoint, and its
 * response fills a full-width square cover, motto, signature, source and a day and month/year date
 * block. The share button reuses the same response, so it does nothing until that request has
 * succeeded. A failed request is neither retried nor reported, and the views stay empty.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.SignInBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AnimationNestedScrollView;

import retrofit2.Response;

/**
 * 签到
 */
public class SignInActivity extends BaseActivity {
  RelativeLayout topview;
  ImageView close_iv;
  ImageView image;
  AnimationNestedScrollView scroll;
  ImageView share_iv;

  TextView tv_content;
  TextView tv_name;
  TextView tv_day;
  TextView tv_date;
  TextView tv_from;

  Context context;
  /**
   * Set only by a successful signIn response; setData and getShareReq both depend on it.
   */
  SignInBean signInBean;
  ShareUtil shareUtil;
  private String findId;
  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    mImmersionBar.transparentStatusBar().init();
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    context = this;
    topview = findViewById(R.id.topview);
    close_iv = findViewById(R.id.close_iv);
    image = findViewById(R.id.image);
    scroll = findViewById(R.id.scroll);
    share_iv = findViewById(R.id.share_iv);
    tv_content=findViewById(R.id.tv_content);
    tv_name=findViewById(R.id.tv_name);
    tv_day=findViewById(R.id.tv_day);
    tv_date=findViewById(R.id.tv_date);
    tv_from=findViewById(R.id.tv_from);


    // The cover is square at full screen width, for example 1080 x 1080 px.
    ViewGroup.LayoutParams params = image.getLayoutParams();
    params.width = SScreen.getInstance().widthPx;// 宽
    params.height = params.width;//高
    image.setLayoutParams(params);
    // Runs on every creation of this screen, so each visit sends a check-in request.
    getSignInData();
    close_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    share_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //不传url参数，直接传分享
        getShareReq();
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_sign_in;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void getSignInData() {
    HtxqApiFactory.getApi().signIn().enqueue(new CallBackAsCode<ApiResponse<SignInBean>>() {
      @Override
      public void onSuc(Response<ApiResponse<SignInBean>> response) {
        // A null payload leaves signInBean unchanged and the views unfilled.
        SignInBean bean = response.body().getData();
        if (bean != null) {
          signInBean = bean;
          setData();
        }
      }

      @Override
      public void onFail(String errcode, String errmsg) {

      }

      @Override
      public void onFinish() {

      }
    });
  }

  private void setData() {
    String textContent = StringUtils.getString(signInBean.getMotto());
    String textName = StringUtils.getString(signInBean.getSignature());
    String toast = StringUtils.getString(signInBean.getCheckInTitle());
    String from=StringUtils.getString(signInBean.getOrigin());
    String year=StringUtils.getString(signInBean.getYear());
    String month=StringUtils.getString(signInBean.getMonth());
    String day=StringUtils.getString(signInBean.getDay());
    String cover_image = StringUtils.getString(signInBean.getCoverImage());
    LoadImageViewUtils.LoadImageViewSkipCache(this, cover_image, R.drawable.default_image_fang, image);
    // The date line is the month, " . ", then the year; the day goes separately into tv_day.
    tv_date.setText(month+" . "+year);
    tv_day.setText(day);
    tv_from.setText(from);
    tv_content.setText(textContent);
    tv_name.setText(textName);
    // The line count is only known after layout, so the check is posted to run once the text has
    // been measured. A one-line motto is centered, and longer ones keep the layout's gravity.
    tv_content.post(new Runnable() {
      @Override
      public void run() {
        if(tv_content.getLineCount()==1){
          tv_content.setGravity(Gravity.CENTER);
        }
      }
    });
    /**
     * 需要toast提示alert
     */
    if (signInBean.isCheckInAlert()) {
      // The toast text is the check-in title from the same response.
      MyToast.show(toast);
    }
  }

  private void getShareReq() {
    if (NetUtil.isFastDoubleClick()) {
      return;
    }
    if(signInBean==null)return;
    // Shares with the origin as caption, an empty link, the share description and share image,
    // using type 2.
    shareUtil = new ShareUtil(this, signInBean.getOrigin(), "", signInBean.getShareDescription(), signInBean.getShareImage(), 2);
    shareUtil.showQuickOption();
  }
}
