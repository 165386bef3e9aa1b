/*
 * Shows the logged-in user's mobile number, masked, and a link whose label and target depend on
 * whether a phone is bound: the change-phone screen when one is bound, the bind-phone screen
 * otherwise. onCreate finds the views, then fills them, then attaches listeners, in that order,
 * because initData and initListeners use the views that initView looks up. A static instance
 * reference lets the later change-phone screen close this one, and onDestroy clears it only when
 * it still points here.
 */
package com.calverio.life.core.mine.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.umeng.analytics.MobclickAgent;

public class AccountManagerActivity extends BaseTitleActivity {
    private TextView tv_sales_account;
    private TextView tv_phone;
    private TextView tv_change_phone;
    /**
     * Set in onCreate and read by AlterBindPhoneNewActivity after a successful change, so it can
     * finish this screen.
     */
    public static AccountManagerActivity instance;
    private Intent intent;
    private Context context;
    private UserModel model;

    public void initData() {
        // model is read only in the bound branch; whether a phone is bound comes from
        // UserDao.checkUserHasPhone, not from this field.
        model = UserDao.getLoginUserInfo();
        if (UserDao.checkUserHasPhone()) {
            // Shows the first 3 and the last characters from index 7 on, so an 11-digit number
            // such as 13812345678 becomes 138****5678. A mobile shorter than 7 characters is shown
            // as stored.
            String mobile = model.getMobile();
            tv_phone.setText(mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            tv_change_phone.setText("更换手机号");
        } else {
            tv_phone.setText("未绑定");
            tv_change_phone.setText("绑定手机号");
        }

    }

    public void initListeners() {
        // The target screen is chosen from the login info at click time, separately from the label
        // that initData set once in onCreate.
        tv_change_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 若用户已绑定手机号则更换，否则去绑定
                if (UserDao.checkUserHasPhone()) {

                    intent = new Intent(context, ChangeBindPhoneNewActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, BindPhoneNewActivitySetting.class);
                    startActivity(intent);
                }
            }
        });
        tv_sales_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the in-app web view with a page title and a fixed address.
                WebViewActivity.start(context, "注销详情", "http://api.blossom.example/h5/for_app/html/logout.html ");
            }
        });

    }

    public void initView() {
        setTopTxt("帐号管理");

        tv_sales_account = findViewById(R.id.tv_sales_account);
        tv_phone = findViewById(R.id.tv_phone);
        // Both phone texts use the app-wide typeface held in AppConfig, with anti-aliasing turned
        // on below.
        tv_phone.setTypeface(AppConfig.FACE_FANGZHENG);
        tv_change_phone = findViewById(R.id.tv_change_phone);
        tv_change_phone.setTypeface(AppConfig.FACE_FANGZHENG);
        tv_phone.getPaint().setAntiAlias(true);
        tv_change_phone.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        instance = this;
        context = this;
        initView();
        initData();
        initListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page under the same name that onResume starts it with, so each visit
        // is recorded as a pair.
        MobclickAgent.onPageEnd("帐号管理");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("帐号管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so only this activity's
        // own reference is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
