/*
 * Builds the check-in card screen: initView finds the three views and requests today's card. The
 * success callback fills whichever of title, description and cover the response carries.
 */
package com.calverio.life.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.RiQianBean;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 日签：显示今天的签到卡（背景大图、签到标题、描述），数据来自 MessageTask.getRiQian（/cactus/checkin/today）。
 * 由首页日签按钮和发布面板的“签到”打开，调用方已确认登录。
 */
public class RiQianActivity extends BaseTitleActivity {

    private ImageView iv_riqian;
    private TextView tv_riqian_title;
    private TextView tv_riqian_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riqian);
    }

    @Override
    public void initView() {
        super.initView();
        topTxt.setText("日签");
        iv_riqian = (ImageView) findViewById(R.id.iv_riqian);
        tv_riqian_title = (TextView) findViewById(R.id.tv_riqian_title);
        tv_riqian_desc = (TextView) findViewById(R.id.tv_riqian_desc);
        // The request starts as soon as the views are bound.
        getRiQian();
    }

    private void getRiQian() {
        MessageTask.getRiQian(new ApiCallBack2<RiQianBean>() {
            @Override
            public void onMsgSuccess(RiQianBean bean) {
                super.onMsgSuccess(bean);
                // A null body leaves the screen as the layout drew it.
                if (bean == null) {
                    return;
                }
                // A non-blank title replaces the fixed "日签" in the top bar and fills the card
                // title; a blank one changes neither.
                if (StringUtils.isNotBlank(bean.checkInTitle)) {
                    topTxt.setText(bean.checkInTitle);
                    tv_riqian_title.setText(bean.checkInTitle);
                }
                // Unlike the title, a blank description clears the text to empty.
                tv_riqian_desc.setText(StringUtils.isNotBlank(bean.shareDescription) ? bean.shareDescription : "");
                if (StringUtils.isNotBlank(bean.coverImage)) {
                    // The image view is made visible only when a cover address exists; otherwise
                    // its visibility stays as the layout set it.
                    iv_riqian.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(bean.coverImage, iv_riqian);
                }
            }
        });
    }
}
