/*
 * Shows the logged-in user's level as "LV" followed by the level number. When initData runs, it
 * checks for a stored user id. With none, it toasts a not-logged-in notice and leaves the level
 * text as it is. Otherwise it reads the stored login user and shows that user's level.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

/**
 * 其它
 *
 */

public class OtherActivity extends BaseTitleActivity {

    private Intent intent;
    private UserModel model;
    private TextView tv_level;//等级
    private LinearLayout llGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initView();
        requestDataFromNet();
    }

    @Override
    public void initView() {
        super.initView();

        setTopTxt("其它");
        llGrade=(LinearLayout)findViewById(R.id.llGrade);
        tv_level = (TextView) findViewById(R.id.tv_level);
    }

    @Override
    public void initData() {
        super.initData();
        //是否登录
        if (StringUtils.isEmpty(UserDao.getUserId())) {
            PopupUtil.toast("您尚未登录");
            showUserInfo(null);
        } else {
            model = UserDao.getLoginUserInfo();
            showUserInfo(model);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both the level text and the grade row send their taps to this activity's onClick.
        tv_level.setOnClickListener(this);
        llGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
        }
    }

    private void showUserInfo(UserModel model) {
        if (model != null) {
            // A model whose level is 3 is shown as "LV 3".
            tv_level.setText("LV " + model.getLevel());
        }
    }

}
