/*
 * Account screen that shows the stored mobile number with its middle digits masked. It offers two
 * entries: the password row opens ModifyPwdActivity and the change-phone text opens
 * CheckOldPhoneActivity. The number is read from UserDao on every onResume, so a number changed on
 * a later screen shows up on return. Page views and page time are reported in onResume and
 * onPause.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 帐号管理
 */
@SuppressWarnings({"all"})
public class AccountManagerActivity extends BaseTitleActivity {
    // Bound in initView; initListeners needs them set first.
    TextView tv_phone, tv_change_phone;
    LinearLayout btn_modify_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帐号管理");
        MobclickAgent.onPause(this);
    }
    @Override
    public void initView() {

        setTopTxt("帐号管理");
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);
        btn_modify_pwd = (LinearLayout) findViewById(R.id.btn_modify_pwd);
        tv_change_phone.getPaint().setAntiAlias(true);// 抗锯齿
    }

    @Override
    public void initListeners() {
        tv_change_phone.setOnClickListener(this);
        btn_modify_pwd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_pwd:
                // Opens the password change screen; this screen stays open underneath.
                ActivityUtil.start(AccountManagerActivity.this, ModifyPwdActivity.class);
                break;
            case R.id.tv_change_phone:
                // The phone change starts by checking the old number, not by entering a new one.
                ActivityUtil.start(AccountManagerActivity.this, CheckOldPhoneActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page-view label and platform string differ from the MobclickAgent page name used
        // below, so the two reports are keyed separately.
        PVTJUtil.pv("账号管理", UserDao.getLoginUserInfo().getUserName(), "Android");
        MobclickAgent.onPageStart("帐号管理"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Re-read on each resume so that edits saved by other screens are reflected.
        UserModel userModel = UserDao.getLoginUserInfo();
        // When the stored mobile is blank, tv_phone is left untouched and keeps its layout text or
        // the number from an earlier resume.
        if (StringUtils.isNotBlank(userModel.getMobile())) {
            // Keeps the first 3 and last digits from index 7 on: "13812345678" shows as
            // "138****5678". A number shorter than 7 characters is shown as stored.
            String mobile = userModel.getMobile();
            tv_phone.setText(mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        }
    }
}
