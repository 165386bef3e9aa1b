/*
 * Shows an orders screen made of a radio-button tab strip above a fragment container. FragmentUtil
 * places the fragments array into that container and switches between them by index. The first tab
 * and the initial state both show index 0. The second tab only shows a toast. initView must run
 * before initListeners and initData, because both use the views it looks up.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.eventbus.ReflashNoReadMessageEvent;
import com.calverio.life.ui.fragment.CourseFragment;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.PopupUtil;

import de.greenrobot.event.EventBus;

/**
 * 我的订单
 */
public class CourseAndOrderActivity extends BaseTitleActivity {
    /**
     * 自定义 fragment管理
     */
    private FragmentUtil fragmentUtil;
    private RadioGroup mRg;
    private RadioButton mBtn1, mBtn2;
    private TextView mClean;
    private ImageView mBack;
    private FrameLayout mfragment;

    /** 课程卷页面 */
    private CourseFragment mCf = new CourseFragment();

    /**
     * Holds the fragments FragmentUtil manages, in tab order, with mCf at index 0. Field
     * initializers run in declaration order, so mCf is already built here. A new tab needs an
     * entry here and a matching switchTo index.
     */
    private Fragment[] fragments = {
            mCf
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order);
        // Registration here pairs with the unregister in onDestroy, so the activity only receives
        // events while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted ReflashNoReadMessageEvent, because of
     * the method name. The empty body leaves the screen unchanged.
     */
    public void onEventMainThread(ReflashNoReadMessageEvent event) {
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("我的订单");

        mBack = (ImageView) findViewById(R.id.img_back);
        mRg = (RadioGroup)findViewById(R.id.rg_order);
        mBtn1 = (RadioButton)findViewById(R.id.rb_coursejuan);
        mBtn2 = (RadioButton)findViewById(R.id.rb_order);
        mClean = (TextView)findViewById(R.id.tv_order_clean);
        mfragment = (FrameLayout)findViewById(R.id.fl_course_order_fragment);



    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both views go to this activity's onClick, which dispatches on the view id.
        mBack.setOnClickListener(this);
        mClean.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        /** 为 fragments 绑定管理类 FragmentUtil */
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_course_order_fragment);
        /**
         * 切换选项卡
         */
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.rb_coursejuan:
                        //跳转的页面 第0页
                        fragmentUtil.switchTo(0);
                        break;
                    // This tab does not call switchTo, so the container keeps the fragment that
                    // was already shown.
                    case R.id.rb_order:
                        Toast.makeText(CourseAndOrderActivity.this, "订单",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        //默认显示 课程券页面
        fragmentUtil.switchTo(0);
    }
    /**
     * 点击事件统一 处理
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_order_clean:
                    //显示一个提示
                    PopupUtil.toast("清除了");
                    break;
            }

    }
}
