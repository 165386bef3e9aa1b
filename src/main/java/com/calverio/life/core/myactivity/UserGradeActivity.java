/*
 * Shows a training class's evaluation summary: title, lecturer, address, sponsor, cover image,
 * evaluation and learner counts, and the overall and per-category scores. onCreate reads
 * trainClassId from the Intent and binds views. initView then sets the title bar and the share
 * button and requests the summary for that id. When a non-null result arrives, fillData copies it
 * into the views and stores its share model. The evaluation count opens UserAppraiseActivity only
 * while evaluation is switched on for the class, and the share button does nothing until a share
 * model has loaded.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ActInfoBannerImgBean;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.EvaluateScoreInfo;
import com.calverio.life.bean.ShareModelBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.ShareUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class UserGradeActivity extends BaseTitleActivity {
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tilte_txt)
    TextView tilteTxt;
    @BindView(R.id.name_txt)
    MyFzlthTextView nameTxt;
    @BindView(R.id.tv_addr)
    MyFzlthTextView tvAddr;
    @BindView(R.id.tv_zbf)
    MyFzlthTextView tvZbf;
    @BindView(R.id.pj_count_tv)
    TextView pjCountTv;  //评价数
    @BindView(R.id.pj_people_tv)
    MyFzlthTextView pjPeopleTv;  //学过人数
    @BindView(R.id.pj_score_tv)
    TextView pjScoreTv;
    @BindView(R.id.pj_score1_tv)
    TextView pjScore1Tv;
    @BindView(R.id.pj_score2_tv)
    TextView pjScore2Tv;
    @BindView(R.id.pj_score3_tv)
    TextView pjScore3Tv;

    /**
     * Set from the Intent in onCreate, then replaced by the loaded record's id in fillData.
     */
    private String trainClassId;
    private Context context;
    private ArrayList<ActInfoBannerImgBean> mLBT;

    /**
     * Stays null until a successful response with data. The click handler checks it before opening
     * the evaluation list.
     */
    EvaluateScoreInfo evaluateScoreInfo;
    /**
     * Read by the share button. While it is null, tapping share has no effect.
     */
    ShareModelBean shareModelBean;

    private void fillData() {
        trainClassId = evaluateScoreInfo.getId();
        //标题
        tilteTxt.setText(StringUtils.getString(evaluateScoreInfo.getTitle()));
        //讲师
        nameTxt.setText("讲师：" + StringUtils.getString(evaluateScoreInfo.getTeacher()));
        // The banner spans the screen width and half that height, so a 1080 px wide screen gives a
        // 1080 x 540 banner.
        int screenWidth = SScreen.getInstance().widthPx;
        int screenHeight = screenWidth / 2;
        LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        ivBanner.setLayoutParams(rl_params);
        // Loads the cover with corner radius 4 and shows default_image_round4 while loading or
        // when there is no image.
        LoadImageViewUtils.LoadRoundImageView(this, StringUtils.getString(evaluateScoreInfo.getCoverImage()), R.drawable.default_image_round4, ivBanner, 4);
        //地址
        tvAddr.setText("地址：" + StringUtils.getString(evaluateScoreInfo.getAddress()));
        //主办
        tvZbf.setText("主办方：" + StringUtils.getString(evaluateScoreInfo.getSponsor()));
        //评价数，开启评价时可点击
        if (evaluateScoreInfo.isEvaluateSwitch()) {
            // setCompoundDrawables draws a drawable at its own bounds, so the arrow's bounds are
            // set to its intrinsic minimum size first, or it would not show.
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.right_jt);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            pjCountTv.setCompoundDrawables(null, null, rightDrawable, null);
            // Enabled together with the arrow so the count looks tappable only when it opens the
            // evaluation list.
            pjCountTv.setEnabled(true);
        }else{
            pjCountTv.setCompoundDrawables(null, null, null, null);
            pjCountTv.setEnabled(false);
        }
        // Count values are concatenated directly, while text fields pass through
        // StringUtils.getString.
        pjCountTv.setText("评价 " + evaluateScoreInfo.getEvaluated());
        //学过人数
        pjPeopleTv.setText(evaluateScoreInfo.getLearned() + "人学过");
        //分数
        pjScoreTv.setText(StringUtils.getString(evaluateScoreInfo.getEvaluateScore()));
        //讲师
        pjScore1Tv.setText(StringUtils.getString(evaluateScoreInfo.getScoreTeacher()));
        //课程
        pjScore2Tv.setText(StringUtils.getString(evaluateScoreInfo.getScoreCourse()));
        //环境
        pjScore3Tv.setText(StringUtils.getString(evaluateScoreInfo.getScoreEnvironment()));
    }


    //  获取详情
    public void getEvaluateScoreInfo(String id) {
        HtxqApiFactory.getApi().goEvaluateScoreWithLookup(id).enqueue(new CallBackAsCode<ApiResponse<EvaluateScoreInfo>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuc(Response<ApiResponse<EvaluateScoreInfo>> response) {
                EvaluateScoreInfo data = response.body().getData();
                evaluateScoreInfo = data;
                // Null data leaves the placeholder views and any earlier shareModelBean in place.
                if (evaluateScoreInfo != null) {
                    shareModelBean = evaluateScoreInfo.getShareModel();
                    fillData();
                }
            }

            @Override
            public void onFail(String errorCode, String message) {

            }

        });
    }

    /**
     * Gives the banner the same half-width size and a placeholder image, matching what fillData
     * applies once data arrives.
     */
    public void initData() {
        int screenWidth = SScreen.getInstance().widthPx;
        int screenHeight = screenWidth / 2;
        LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        ivBanner.setLayoutParams(rl_params);
        ivBanner.setImageResource(R.drawable.default_image_round4);
    }

    public void initView() {
        ButterKnife.bind(this);
        setTopTxt("用户评分");
        setRightImg(R.drawable.forward_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != shareModelBean) {
                    ShareUtil share;
                    // A share model of type 2 passes 2 to ShareUtil; any other type passes 4.
                    if (shareModelBean.getType() == 2) {
                        share = new ShareUtil(UserGradeActivity.this, shareModelBean.getCaption(), shareModelBean.getLink(), shareModelBean.getDetails(), shareModelBean.getImage(), 2);
                    } else {
                        share = new ShareUtil(UserGradeActivity.this, shareModelBean.getCaption(), shareModelBean.getLink(), shareModelBean.getDetails(), shareModelBean.getImage(), 4);
                    }
                    share.showQuickOption();
                }
            }
        });
        // Uses the trainClassId that onCreate stored from the Intent before calling initView.
        getEvaluateScoreInfo(trainClassId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which sends the request with this id.
        trainClassId = getIntent().getStringExtra("trainClassId");
        setContentView(R.layout.layout_activity_usergrade_info);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }


    @OnClick({R.id.pj_count_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pj_count_tv:
                // Checked again here, because the view can be tapped before any data has loaded.
                // The loaded record's id goes out as "evaluateId", the extra UserAppraiseActivity
                // reads.
                if(evaluateScoreInfo != null && evaluateScoreInfo.isEvaluateSwitch()){
                    Intent intent = new Intent(this, UserAppraiseActivity.class);
                    intent.putExtra("evaluateId", evaluateScoreInfo.getId());
                    startActivity(intent);
                }
                break;
        }
    }
}
